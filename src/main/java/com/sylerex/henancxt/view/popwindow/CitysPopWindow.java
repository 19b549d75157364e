/*
 * Presents a three-column region picker (province, then city, then county) as a half-screen
 * dropdown, where each column is a ListView whose adapter is rebuilt when the column to its left
 * changes. position1 and position2 remember the rows chosen in the first two columns, and province
 * and city hold their names, so a county tap can look up its entry in list1 and build the address
 * text. Picking a county dismisses the window and then passes the county code, the space-joined
 * address and the county's parent_code to the OnItemChangeListener. The constructor requires list1
 * to hold, at index 0, a province with at least one city.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PopwinAdapter1;
import com.sylerex.henancxt.adapter.PopwinAdapter2;
import com.sylerex.henancxt.adapter.PopwinAdapter3;
import com.sylerex.henancxt.bean.ProvinceBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

public class CitysPopWindow extends PopupWindow {
    private Activity activity;
    private ArrayList<ProvinceBean> list1;
    private PopwinAdapter2 dapter2;
    private ListView lv_home_popwin1;
    private ListView lv_home_popwin2;
    private ListView lv_home_popwin3;
    private OnItemChangeListener onItemChangeListener;
    public String countryCode;
    private PopwinAdapter3 dapter3;
    /**
     * Only country gets an initial empty string; the constructor fills province and city from the
     * first province and its first city.
     */
    private String province, city, country = "";
    /**
     * These are row indices into list1 and into the chosen province's city list. Both start at 0
     * to match the columns that initView fills first.
     */
    private int position1 = 0;
    private int position2 = 0;

    public CitysPopWindow(Activity activity, ArrayList<ProvinceBean> list1) {
        this.activity = activity;
        this.list1 = list1;
        //默认第一个的值

        province = list1.get(0).name;
        city = list1.get(0).regionList.get(0).name;
        initView();
    }

    public interface OnItemChangeListener {
        //街道代码,地址,区code
        public void onItemChange(String countryCode,String address,String parent_code);
    }


    public void initView() {
        View inflate = View.inflate(activity, R.layout.my_addresscitys_popwin, null);
        lv_home_popwin1 = (ListView) inflate.findViewById(R.id.lv_home_popwin1);
        lv_home_popwin2 = (ListView) inflate.findViewById(R.id.lv_home_popwin2);
        lv_home_popwin3 = (ListView) inflate.findViewById(R.id.lv_home_popwin3);

        final PopwinAdapter1 dapter1 = new PopwinAdapter1(activity, list1);
        lv_home_popwin1.setAdapter(dapter1);
        // Columns two and three start on the first province and its first city, the same entries
        // the constructor used for province and city.
        setPopwinAdapte2(list1.get(0).regionList);
        setPopwinAdapte3(list1.get(0).regionList.get(0).regionList);
        lv_home_popwin1.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position1 = position;
                // Resetting position2 keeps it pointing at the first city, which is the city that
                // column three is refilled with below.
                position2 = 0;

                Logger.i("点击1==position1--%s====position2--%s", position1, position2);

                province = list1.get(position1).name;
                if (list1.get(position)!=null) {
                    setPopwinAdapte2(list1.get(position).regionList);
                    Logger.i("city---%s", city);
                    // Only a province with at least one city updates city and column three.
                    // Otherwise city keeps the previous province's value and column three is
                    // emptied while column two gets the empty list.
                    if (list1.get(position).regionList != null && list1.get(position).regionList.size() > 0) {
                        city = list1.get(position).regionList.get(0).name;
                        setPopwinAdapte3(list1.get(position).regionList.get(0).regionList);
                    } else {
                        setPopwinAdapte3(new ArrayList<ProvinceBean.CityBean.CountyBean>());
                    }
                }

                dapter1.setOnCurrPosition(position);
                dapter1.notifyDataSetChanged();
            }
        });
        lv_home_popwin2.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                position2 = position;

                Logger.i("点击2==position1--%s====position2--%s", position1, position2);

                // This reads from the province saved in position1, so it relies on column two
                // showing that province's cities.
                city = list1.get(position1).regionList.get(position).name;
                setPopwinAdapte3(list1.get(position1).regionList.get(position).regionList);

                dapter2.setOnCurrPosition(position);
                dapter2.notifyDataSetChanged();
            }
        });
        lv_home_popwin3.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Logger.i("点击3==position1--%s====position2--%s====position3--%s", position1, position2, position);
                // Each of the three lookups walks list1 by position1, position2 and the tapped
                // row. For example, province row 1, city row 0 and county row 2 give
                // list1.get(1).regionList.get(0).regionList.get(2).
                country=list1.get(position1).regionList.get(position2).regionList.get(position).name;
                countryCode=list1.get(position1).regionList.get(position2).regionList.get(position).code;
                String parentCode=list1.get(position1).regionList.get(position2).regionList.get(position).parent_code;
                // The address joins the stored province and city names with the tapped county's
                // name, separated by single spaces.
                String address=province+" "+city+" "+country;
                // The window closes before the listener runs, so by the time the listener sees the
                // result, the window is already dismissed and the background alpha call has been
                // made.
                dismiss();
                if (onItemChangeListener!=null)
                    onItemChangeListener.onItemChange(countryCode,address,parentCode);
            }
        });
        setContentView(inflate);
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        this.setHeight(ToolsUtils.getWindowHeight(activity)/2);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setTouchable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mystyle);
    }

    /**
     * Each call builds a fresh adapter and replaces dapter2, so the column-two click handler
     * always updates the adapter currently shown.
     */
    private void setPopwinAdapte2(ArrayList<ProvinceBean.CityBean> regionList) {
        dapter2 = new PopwinAdapter2(activity, regionList);
        lv_home_popwin2.setAdapter(dapter2);
    }

    /**
     * Column three gets the same replacement; dapter3 is only assigned here.
     */
    private void setPopwinAdapte3(ArrayList<ProvinceBean.CityBean.CountyBean> regionList) {
        dapter3 = new PopwinAdapter3(activity, regionList);
        lv_home_popwin3.setAdapter(dapter3);
    }

    public void showPopWindow(View v, int offsetx, int offsety) {
        if (!isShowing()) {
            this.showAsDropDown(v, offsetx, offsety);
        } else {
            this.dismiss();
        }
    }
    @Override
    public void dismiss() {
        ToolsUtils.backgroundAlpha(activity, 1.0f);
        super.dismiss();
    }
    public void setOnItemChangeListener(OnItemChangeListener onItemChangeListener) {
        this.onItemChangeListener = onItemChangeListener;
    }
}
