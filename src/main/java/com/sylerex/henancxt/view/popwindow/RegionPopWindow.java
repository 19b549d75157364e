/*
 * Shows a full-width drop-down popup listing RegionCityBean entries through RegionPopAdapter, at a
 * fixed third of the window height. The constructor stores the list and calls initView, which
 * builds the RecyclerView and sizes the window. Region taps are not handled here; callers attach
 * them through the public mQuickAdapter field. showPopWindow toggles the popup, and dismiss calls
 * backgroundAlpha(activity, 1f) first.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.RegionPopAdapter;
import com.sylerex.henancxt.bean.RegionCityBean;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

/**
 * 地区选择forpop
 */
public class RegionPopWindow extends PopupWindow{

    private Activity activity;
    /**
     * Passed to the adapter as its data.
     */
    private ArrayList<RegionCityBean> datas;

    public RegionPopWindow(Activity activity, ArrayList<RegionCityBean> datas) {
        this.activity = activity;
        this.datas = datas;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_region, null);
        RecyclerView rv_popregion = (RecyclerView) view.findViewById(R.id.rv_popregion);
        rv_popregion.setLayoutManager(new LinearLayoutManager(activity));
        rv_popregion.setHasFixedSize(true);
        // Created with no data; setNewData then supplies datas.
        mQuickAdapter = new RegionPopAdapter(R.layout.pop_region_item,null);
        rv_popregion.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mQuickAdapter.setNewData(datas);

        //设置可触
        this.setContentView(view);
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        // The height is a third of the window whatever the number of regions, so longer lists
        // scroll.
        this.setHeight(ToolsUtils.getWindowHeight(activity) / 3);
        this.setFocusable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //设置动画
        this.setAnimationStyle(R.style.mystyle);
    }

    /**
     * 显示popWindow
     */
    public void showPopWindow(View parent, int x, int y) {
        // A call while the popup is showing closes it.
        if (!this.isShowing()) {
            this.showAsDropDown(parent, x, y);
        } else {
            this.dismiss();
        }
    }

    //当PopUpWindow消失时，恢复背景色
    @Override
    public void dismiss() {
        // Runs on every dismissal before the window closes.
        ToolsUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

    /**
     * 适配器
     */
    public RegionPopAdapter mQuickAdapter;
}
