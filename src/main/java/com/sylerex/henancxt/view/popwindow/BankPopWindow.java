/*
 * Builds a full-width dropdown list of banks in a RecyclerView and marks the entry at the position
 * given to the constructor as selected through PopBankAdapter. The constructor stores the
 * activity, list and position before it calls initView, so initView must run after those fields
 * are set. showPopWindow toggles the window open or closed. Each dismissal through the overridden
 * dismiss first passes 1.0f to ToolsUtils.backgroundAlpha.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.adapter.PopBankAdapter;
import com.sylerex.henancxt.bean.BankBean;
import com.sylerex.henancxt.utils.ScrollLinearLayoutManager;
import com.sylerex.henancxt.utils.ToolsUtils;

import java.util.ArrayList;

public class BankPopWindow extends PopupWindow {
    public TextView tv_popbank_add;
    private ArrayList<BankBean> datas;
    private Activity activity;
    private int selectPosition;
    public PopBankAdapter mQuickAdapter;
    public BankPopWindow(Activity activity, ArrayList<BankBean> datas, int position){
        this.activity=activity;
        this.datas=datas;
        this.selectPosition=position;
        initView();
    }
    /**
     * A list longer than six entries gets a fixed height of half the screen, so seven banks scroll
     * inside that height while six or fewer size the window to its content. datas must be non-null
     * because its size is read.
     */
    public void initView(){
        View inflate = View.inflate(activity, R.layout.pop_bank, null);
        tv_popbank_add = (TextView) inflate.findViewById(R.id.tv_popbank_add);
        RecyclerView rv_popbank = (RecyclerView) inflate.findViewById(R.id.rv_popbank);
        rv_popbank.setLayoutManager(new ScrollLinearLayoutManager(activity));
        //固定高度提高性能
        rv_popbank.setHasFixedSize(true);
//设置适配器-------------------------------------------------------------------------------------
        mQuickAdapter = new PopBankAdapter(R.layout.pop_bank_item, null);
        rv_popbank.setAdapter(mQuickAdapter);
        mQuickAdapter.openLoadAnimation(2);
        // The adapter is created with no data and receives datas here, and the selected position
        // is set after that.
        mQuickAdapter.setNewData(datas);
        mQuickAdapter.setSelectPosition(selectPosition);
        setContentView(inflate);
        if(datas.size()>6){
            this.setWidth(ToolsUtils.getWindowWidth(activity));
            this.setHeight(ToolsUtils.getWindowHeight(activity)/2);
        }else{
            this.setWidth(ToolsUtils.getWindowWidth(activity));
            this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        }
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.mystyle);
    }
    public void showPopWindow(View v, int offsetx, int offsety){
        if(!isShowing()){
            this.showAsDropDown(v,offsetx,offsety);
        }else{
            this.dismiss();
        }
    }
    @Override
    public void dismiss() {
        ToolsUtils.backgroundAlpha(activity,1.0f);
        super.dismiss();
    }
}
