/*
 * Shows a full-width drop-down popup with a title and a vertical list of strings rendered by
 * PopListAdapter. The constructor stores the list and title, then calls initView to build the view
 * and size the window. Taps on list items are not handled here; callers reach the list through the
 * public mQuickAdapter field. showPopWindow toggles the popup open and closed, and dismiss calls
 * backgroundAlpha(activity, 1f) first.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PopListAdapter;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

/**
 * 单行列表筛选forpop
 */
public class ListPopWindow extends PopupWindow {

    /**
     * Used for inflation, sizing and the backgroundAlpha call in dismiss.
     */
    private Activity activity;
    private String title;
    /**
     * Must not be null, because initView calls size() on it to choose the height.
     */
    private ArrayList<String> datas;

    public ListPopWindow(Activity activity, ArrayList<String> datas, String title) {
        this.activity = activity;
        this.datas = datas;
        this.title = title;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_list, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.tv_pop_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        // The adapter starts with no data; setNewData then gives it datas.
        mQuickAdapter = new PopListAdapter(R.layout.pop_list_item, null);
        recyclerView.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(BaseQuickAdapter.SCALEIN);
        mQuickAdapter.setNewData(datas);
        tvTitle.setText(title);

        //设置可触
        this.setContentView(view);
        // More than 8 items caps the height at a third of the window so the list scrolls. For
        // example, 9 items in a 1800-pixel window gives a height of 600; 8 or fewer items wrap the
        // content.
        if(datas.size() > 8) {
            this.setWidth(ToolsUtils.getWindowWidth(activity));
            this.setHeight(ToolsUtils.getWindowHeight(activity) / 3);
        }else{
            this.setWidth(ToolsUtils.getWindowWidth(activity));
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        }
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
    public PopListAdapter mQuickAdapter;
}
