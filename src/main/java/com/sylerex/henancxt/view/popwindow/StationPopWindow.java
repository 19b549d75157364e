/*
 * Shows a dropdown with a three-column grid of RegionCityBean items above a line naming the
 * current city. The city name is read from SharedPreferences under "MapCity" when the view is
 * built. If it is empty, the line reports a location failure and the reset button is shown. The
 * adapter and the button are public so the caller can attach listeners, and setLocationCityInfo
 * can be called again to update the header.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.StationPopAdapter;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.utils.SharedPreferencesUtils;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.sylerex.henancxt.view.RoundButton;

import java.util.ArrayList;

/**
 * 驿站popWindow
 */
public class StationPopWindow extends PopupWindow {
    private Activity activity;
    /**
     * Public so callers can set item click handling on the grid.
     */
    public StationPopAdapter mQuickAdapter;

    private TextView tv_popstation_currcity;
    /**
     * Shown only when no city is known. The caller wires its action.
     */
    public RoundButton rb_popstation_resetcity;
    private ArrayList<RegionCityBean> datas;

    public StationPopWindow(Activity activity, ArrayList<RegionCityBean> datas) {
        super();
        this.activity = activity;
        this.datas = datas;
        initView();
    }

    public void initView() {
        View view = View.inflate(activity, R.layout.pop_station, null);
        tv_popstation_currcity = (TextView) view.findViewById(R.id.tv_popstation_currcity);
        rb_popstation_resetcity = (RoundButton) view.findViewById(R.id.rb_popstation_resetcity);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_popstation);
        // Three columns per row, so seven cities lay out in three rows.
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setHasFixedSize(true);
        mQuickAdapter = new StationPopAdapter(R.layout.pop_station_item, null);
        recyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
        mQuickAdapter.setNewData(datas);

        // 显示定位城市信息
        String MapCity = (String) SharedPreferencesUtils.getParam(activity, "MapCity", "");
        setLocationCityInfo(MapCity);

        setContentView(view);
        setWidth(ToolsUtils.getWindowWidth(activity));
        // Fixed at a third of the window height, for example 640 on a 1920-pixel window, whatever
        // the number of cities.
        setHeight(ToolsUtils.getWindowHeight(activity) / 3);
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        setTouchable(true);
        update();
    }

    /**
     * 显示popupWindow
     *
     * @param view 父View
     */
    public void showPopWindow(View view, int i, int i1) {
        if (!isShowing()) {
            // 显示窗口
            showAsDropDown(view, i, i1);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        ToolsUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    /**
     * Null or empty input shows the failure text and reveals the reset button. Any other value is
     * appended after the label and hides the button.
     */
    public void setLocationCityInfo(String locationCity) {
        if (TextUtils.isEmpty(locationCity)) {
            tv_popstation_currcity.setText("当前城市：定位失败");
            rb_popstation_resetcity.setVisibility(View.VISIBLE);
        } else {
            tv_popstation_currcity.setText("当前城市：" + locationCity);
            rb_popstation_resetcity.setVisibility(View.GONE);
        }
    }
}
