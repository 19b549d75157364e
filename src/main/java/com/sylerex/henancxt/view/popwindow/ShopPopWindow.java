/*
 * Shows a two-column dropdown picker. The left list holds first-level entries from datas, and the
 * right list holds the serviceConfig entries of whichever left item was last tapped. Tapping a
 * left item stores its index in firstPosition and refreshes the right list. Tapping a right item
 * uses firstPosition to find the chosen ShopSortSecondBean and hands its id and name to the
 * registered listener. Every dismiss also resets the activity's background alpha to 1f.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PopShopAdapter1;
import com.sylerex.henancxt.adapter.PopShopAdapter2;
import com.sylerex.henancxt.bean.test.ShopSortFirstBean;
import com.sylerex.henancxt.bean.test.ShopSortSecondBean;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter;

import java.util.ArrayList;

/**
 * 汽配城选择的二级列表
 */
public class ShopPopWindow extends PopupWindow {
    private Activity activity;
    /**
     * Index of the left item whose children the right list shows. It starts at 0 because initView
     * first fills the right list from datas.get(0).
     */
    private int firstPosition = 0;
    private ArrayList<ShopSortFirstBean> datas;
    private ArrayList<ShopSortFirstBean> datas1;
    private ArrayList<ShopSortFirstBean> datas2;
    private ArrayList<ShopSortFirstBean> datas3;

    // 定义回调接口实例
    private OnSecondItemClickListener onSecondItemClickListener;

    public ShopPopWindow(Activity activity, ArrayList<ShopSortFirstBean> datas,
                         ArrayList<ShopSortFirstBean> datas1, ArrayList<ShopSortFirstBean> datas2,
                         ArrayList<ShopSortFirstBean> datas3) {
        this.activity = activity;
        this.datas = datas;
        this.datas1 = datas1;
        this.datas2 = datas2;
        this.datas3 = datas3;
        initView();
    }

    /**
     * Builds the whole window in one pass from the constructor, so all four lists must be set
     * before it runs.
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_shop_chose, null);
        // 汽配分类二级列表
        RecyclerView rv1 = (RecyclerView) view.findViewById(R.id.rv_popshop1);
        RecyclerView rv2 = (RecyclerView) view.findViewById(R.id.rv_popshop2);
        rv1.setLayoutManager(new LinearLayoutManager(activity));
        rv1.setHasFixedSize(true);
        rv2.setLayoutManager(new LinearLayoutManager(activity));
        rv2.setHasFixedSize(true);

        PopShopAdapter1 mQuickAdapter1 = new PopShopAdapter1(R.layout.pop_shop_item, null);
        rv1.setAdapter(mQuickAdapter1);
        // The three extra lists go only to the left adapter. The right adapter is fed solely from
        // datas.
        mQuickAdapter1.setSortDatas(datas1, datas2, datas3);
        mQuickAdapter1.openLoadAnimation(2);
        mQuickAdapter1.setNewData(datas);

        PopShopAdapter2 mQuickAdapter2 = new PopShopAdapter2(R.layout.pop_shop_item, null);
        rv2.setAdapter(mQuickAdapter2);
        mQuickAdapter2.openLoadAnimation(2);
        // An empty datas throws here, so callers must pass at least one first-level entry.
        mQuickAdapter2.setNewData(datas.get(0).serviceConfig);

        mQuickAdapter1.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                firstPosition = position;
                mQuickAdapter1.setSelectItenColor(position);
                // Swaps the right list to the tapped entry's children. The listener below relies
                // on firstPosition to index into that same list.
                mQuickAdapter2.setFreshData(datas.get(position).serviceConfig);
            }
        });

        mQuickAdapter2.setOnRecyclerViewItemClickListener(new BaseQuickAdapter.OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Looks the entry up as datas[firstPosition].serviceConfig[position], which
                // matches what the right list is showing.
                ShopSortSecondBean sortSecondBean = datas.get(firstPosition).serviceConfig.get(position);
                mQuickAdapter2.setSelectItenColor(position);
                // With no listener set, the row is highlighted but the popup stays open, because
                // dismiss is only called after notifying the listener.
                if (onSecondItemClickListener != null) {
                    onSecondItemClickListener.onItemClick(sortSecondBean.id, sortSecondBean.name);
                    dismiss();
                }
            }
        });

        setContentView(view);
        setWidth(ToolsUtils.getWindowWidth(activity));

        // Fewer than six first-level entries use half the window height; otherwise it uses three
        // quarters. For example, on a 1920-pixel window, five entries give 960 and six give 1440.
        // The multiply comes before the integer divide.
        if (datas.size() < 6) {
            setHeight(ToolsUtils.getWindowHeight(activity) / 2);
        } else {
            setHeight(ToolsUtils.getWindowHeight(activity) * 3 / 4);
        }
        // Gives the window a background, which PopupWindow uses together with focusability to
        // handle outside touches and the back key.
        setBackgroundDrawable(new BitmapDrawable());
        setFocusable(true);
        update();
    }

    /**
     * 显示popupWindow
     *
     * @param view 父View
     */
    public void showPopWindow(View view, int i, int i1) {
        // Acts as a toggle: a call while the popup is showing closes it instead of reopening it.
        if (!isShowing()) {
            showAsDropDown(view, i, i1);
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        // Restores full opacity before closing, so both the toggle path and the item-pick path
        // leave the activity undimmed.
        ToolsUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    /**
     * 加一个回调接口 用于二级选项能够传值回去
     */
    public void setOnItemClickListener(OnSecondItemClickListener listener) {
        this.onSecondItemClickListener = listener;
    }

    /**
     * Receives the id and name of the chosen second-level entry.
     */
    public interface OnSecondItemClickListener {
        void onItemClick(String id, String sortName);
    }
}
