/*
 * Shows a full-width drop-down popup listing PointsSortBean results through PointsShopAdapter, at
 * a fixed half of the window height. Unlike the other popups in this package, it sets no
 * background drawable or animation style and sets touchable explicitly. Callers handle items
 * through the public mQuickAdapter field. showPopWindow toggles the popup, and dismiss calls
 * backgroundAlpha(activity, 1f) first.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PointsShopAdapter;
import com.sylerex.henancxt.bean.PointsSortBean;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

/**
 * 积分商城筛选结果forpop
 */
public class PointsPopWindow extends PopupWindow {

    private Activity activity;
    /**
     * Passed to the adapter as its data.
     */
    private ArrayList<PointsSortBean> datas;

    public PointsPopWindow(Activity activity,ArrayList<PointsSortBean> datas) {
        this.activity = activity;
        this.datas = datas;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_point, null);
        RecyclerView rv_poppoint = (RecyclerView) view.findViewById(R.id.rv_poppoint);
        rv_poppoint.setLayoutManager(new LinearLayoutManager(activity));
        rv_poppoint.setHasFixedSize(true);
        // Created with no data; setNewData then supplies datas.
        mQuickAdapter = new PointsShopAdapter(R.layout.pop_points_item,null);
        rv_poppoint.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mQuickAdapter.setNewData(datas);

        //设置可触
        this.setContentView(view);
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        // The height is half the window whatever the number of items, so a short list leaves empty
        // space and a long one scrolls.
        this.setHeight(ToolsUtils.getWindowHeight(activity) / 2);
        this.setFocusable(true);
        this.setTouchable(true);
        this.update();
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
    public PointsShopAdapter mQuickAdapter;
}
