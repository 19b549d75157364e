/*
 * Shows a scrollable dialog with an optional block of today's driving restrictions above a list of
 * oil prices. onCreate inflates my_oil_dialog, looks up the views and attaches an OilAdapter,
 * created without data, to the RecyclerView. setDialogData then fills or hides the restriction
 * block, resizes the window to match, hands the price list to the adapter and scrolls back to the
 * top. Because it relies on those views, setDialogData must run after the dialog has been created.
 */
package com.sylerex.henancxt.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.OilAdapter;
import com.sylerex.henancxt.bean.CarlimitBean;
import com.sylerex.henancxt.bean.OilitemBean;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;

/**
 * @ClassName MyOilDialog
 */
public class MyOilDialog extends Dialog {

    private Context context;
    //滚动布局
    private NestedScrollView nsv_myoildialog;
    //限行布局
    private LinearLayout ll_myoildialog_tra;
    //限行标题
    private TextView tv_myoildialog_tranumb;
    //描述
    private TextView tv_myoildialog_tradesc;
    //油价标题
    private TextView tv_myoildialog_oiltitle;
    //油价内容
    private RecyclerView mRecyclerView;


    //适配器
    private OilAdapter mQuickAdapter;

    public MyOilDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.my_oil_dialog);

        nsv_myoildialog = (NestedScrollView) findViewById(R.id.nsv_myoildialog);
        ll_myoildialog_tra = (LinearLayout) findViewById(R.id.ll_myoildialog_tra);
        tv_myoildialog_tranumb = (TextView) findViewById(R.id.tv_myoildialog_tranumb);
        tv_myoildialog_tradesc = (TextView) findViewById(R.id.tv_myoildialog_tradesc);
        tv_myoildialog_oiltitle = (TextView) findViewById(R.id.tv_myoildialog_oiltitle);
        mRecyclerView= (RecyclerView) findViewById(R.id.rv_myoildialog_oilmsg);
        mRecyclerView.setLayoutManager(new ScrollLinearLayoutManager(context));
        // Tells the RecyclerView that adapter changes do not change its own size, so new data does
        // not trigger a layout of the RecyclerView itself.
        mRecyclerView.setHasFixedSize(true);
        // Rows appear only after setDialogData passes a list in through setNewData.
        mQuickAdapter = new OilAdapter(R.layout.oil_item, null);
        mRecyclerView.setAdapter(mQuickAdapter);
    }

    public void setDialogData(CarlimitBean carlimitBean, ArrayList<OilitemBean> oilitemBeanlist) {
        if (carlimitBean != null) {
            ll_myoildialog_tra.setVisibility(View.VISIBLE);
            String trancdata1 = "今日限行：" + carlimitBean.number;//  限行数字
            String trancdata2_1_time = "";
            // Joins the time entries with commas and no trailing comma, so ["7:00-9:00",
            // "17:00-19:00"] becomes "7:00-9:00,17:00-19:00". A null or empty list leaves only the
            // label.
            if (carlimitBean.time != null && carlimitBean.time.size() > 0) {
                for (int i = 0; i < carlimitBean.time.size(); i++) {
                    if (i == carlimitBean.time.size() - 1) {
                        trancdata2_1_time = trancdata2_1_time + carlimitBean.time.get(i);
                    } else {
                        trancdata2_1_time = trancdata2_1_time + carlimitBean.time.get(i) + ",";
                    }
                }
            }
            String trancdata2_1 = "限行时间：" + trancdata2_1_time;
            String trancdata2_2 = "限行规则：" + carlimitBean.numberrule;
            String trancdata2_3 = "限行区域：" + carlimitBean.area;
            String trancdata2_4 = "限行摘要：" + carlimitBean.summary;
            // The four labelled lines share one TextView and are separated by newlines.
            String trancdata2 = trancdata2_1 + "\n" + trancdata2_2 + "\n" + trancdata2_3 + "\n" + trancdata2_4;

            tv_myoildialog_tranumb.setText(trancdata1);
            tv_myoildialog_tradesc.setText(trancdata2);
            // When restrictions are shown, the window gets a set height as well as a width.
            // Without them, only the width is set and the height stays whatever the window already
            // had.
            setWidthHeigh1();
        } else {
            ll_myoildialog_tra.setVisibility(View.GONE);
            setWidthHeigh2();
        }
        // oilitemBeanlist must be non-null, because size() is called on it here.
        Logger.i("oilDatas----%s", oilitemBeanlist.size());
        mQuickAdapter.setNewData(oilitemBeanlist);
        // Returns the scroll position to the top, so a dialog that is filled again does not open
        // where the previous content was left.
        nsv_myoildialog.smoothScrollTo(0, 0);
    }

    private void setWidthHeigh1() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // Integer arithmetic multiplies before dividing: a width of 1080 gives 4320 / 5 = 864, and
        // a height of 1920 gives 3840 / 3 = 1280.
        params.width = ToolsUtils.getWindowWidth(context) * 4 / 5;
        params.height = ToolsUtils.getWindowHeight(context) * 2 / 3;
        this.getWindow().setAttributes(params);
    }

    private void setWidthHeigh2() {
        WindowManager.LayoutParams params = this.getWindow().getAttributes();
        params.width = ToolsUtils.getWindowWidth(context) * 4 / 5;
        this.getWindow().setAttributes(params);
    }
}
