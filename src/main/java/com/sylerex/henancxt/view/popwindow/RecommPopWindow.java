/*
 * Shows a two-option sort menu, newest first (DATETIME) or by amount (AMOUNT), as a full-width
 * drop-down popup. initView marks the current choice with blue text and a visible icon. A tap on
 * either row passes its literal key to clickFreshData, which reports it to OnSelectClickListener
 * and closes the popup. With no listener set, taps do nothing and the popup stays open.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * 推荐排序forpop
 */
public class RecommPopWindow extends PopupWindow {

    /**
     * Used for inflation, sizing, text colors and the backgroundAlpha call in dismiss.
     */
    private Activity activity;
    private OnSelectClickListener onSelectClickListener;
    /**
     * Read only by initView to highlight the current choice. The clicks pass their own literal
     * keys and never update this field.
     */
    private String orderBy;

    public RecommPopWindow(Activity activity, String orderBy) {
        this.activity = activity;
        this.orderBy = orderBy;
        initView();
    }

    /**
     * 布局文件初始化
     */
    public void initView() {
        View view = View.inflate(activity, R.layout.pop_recomm, null);
        LinearLayout ll_poprecomm_time = (LinearLayout) view.findViewById(R.id.ll_poprecomm_time);
        TextView tv_poprecomm_time = (TextView) view.findViewById(R.id.tv_poprecomm_time);
        ImageView iv_poprecomm_time = (ImageView) view.findViewById(R.id.iv_poprecomm_time);
        LinearLayout ll_poprecomm_numb = (LinearLayout) view.findViewById(R.id.ll_poprecomm_numb);
        TextView tv_poprecomm_numb = (TextView) view.findViewById(R.id.tv_poprecomm_numb);
        ImageView iv_poprecomm_numb = (ImageView) view.findViewById(R.id.iv_poprecomm_numb);

        //设置可触
        this.setContentView(view);
        // The width is the full window width, and the height wraps the two rows.
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        this.setFocusable(true);
        this.update();
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));

        //设置动画
        this.setAnimationStyle(R.style.mystyle);

        // A null or empty orderBy, or any value other than DATETIME and AMOUNT, skips both
        // branches and leaves the colors and icons as the layout sets them.
        if (!TextUtils.isEmpty(orderBy)){
            if("DATETIME".equals(orderBy)){
                tv_poprecomm_time.setTextColor(activity.getResources().getColor(R.color.blue_font));
                tv_poprecomm_numb.setTextColor(activity.getResources().getColor(R.color.black2));
                iv_poprecomm_time.setVisibility(View.VISIBLE);
                iv_poprecomm_numb.setVisibility(View.GONE);
            }else if("AMOUNT".equals(orderBy)){
                tv_poprecomm_time.setTextColor(activity.getResources().getColor(R.color.black2));
                tv_poprecomm_numb.setTextColor(activity.getResources().getColor(R.color.blue_font));
                iv_poprecomm_time.setVisibility(View.GONE);
                iv_poprecomm_numb.setVisibility(View.VISIBLE);
            }
        }

        // The whole row, not just its text, takes the tap.
        ll_poprecomm_time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFreshData("DATETIME");//按最新排序
            }
        });
        ll_poprecomm_numb.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                clickFreshData("AMOUNT");//按数量排序
            }
        });
    }

    /**
     * 点击菜单刷新数据
     */
    public void clickFreshData(String orderBy) {
        // The popup closes only after the callback has run, and only when a listener exists.
        if (onSelectClickListener != null) {
            onSelectClickListener.onSelectClick(orderBy);
            dismiss();
        }
    }

    /**
     * 菜单选中的回调
     */
    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        // Set this before the popup is shown, or taps on the rows have no effect.
        this.onSelectClickListener = onSelectClickListener;
    }

    /**
     * 定义接口
     */
    public interface OnSelectClickListener {
        void onSelectClick(String orderBy);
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
        // Runs on every dismissal, including the one after a selection, before the window closes.
        ToolsUtils.backgroundAlpha(activity, 1f);
        super.dismiss();
    }

}
