/*
 * Shows a full-width panel of brand names as tags in a FlowLayout, where one tag at a time is
 * highlighted and its text is copied into a header TextView. Tapping a tag moves the highlight and
 * updates the header. Tapping the OK view hands the header text to the registered
 * OnOKClickListener and dismisses the window. oldPosition is the state shared by the tag taps and
 * holds the index of the tag currently highlighted.
 */
package com.sylerex.henancxt.view.popwindow;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;
import com.nex3z.flowlayout.FlowLayout;

public class CarBrandPopWindow extends PopupWindow {
    private Activity activity;
    private OnOKClickListener onOKClickListener;
    private String[] datas;

    public CarBrandPopWindow(Activity activity, String[] datas) {
        this.activity = activity;
        this.datas = datas;
        initView();
    }


    public interface OnOKClickListener {
        public void onOKClick(String result);
    }

    /**
     * Starts at 0 to match the first tag, which initView highlights and shows in the header before
     * any tap.
     */
    private int oldPosition = 0;

    public void initView() {
        View inflate = View.inflate(activity, R.layout.pop_carbrand, null);
        TextView tv_popcarbrand_select = (TextView) inflate.findViewById(R.id.tv_popcarbrand_select);
        TextView tv_popcarbrand_ok = (TextView) inflate.findViewById(R.id.tv_popcarbrand_ok);
        FlowLayout fl_popcarbrand = (FlowLayout) inflate.findViewById(R.id.fl_popcarbrand);
        // datas must hold at least one name, since its first entry fills the header and an empty
        // array would throw here.
        tv_popcarbrand_select.setText(datas[0]);
        for (int i = 0; i < datas.length; i++) {
            TextView tv = (TextView) View.inflate(activity, R.layout.myreal_carbrand_textview, null);
            tv.setText(datas[i]);
            if (i == 0) {
                tv.setBackground(activity.getResources().getDrawable(R.drawable.searh_text_bg));
            } else {
                tv.setBackground(activity.getResources().getDrawable(R.drawable.carbrand_nomal_bg));
            }
            fl_popcarbrand.addView(tv);
            final int finalI = i;
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The old tag is reset before the tapped one is highlighted, so tapping the
                    // same tag twice leaves it highlighted. For example, tapping tag 3 while
                    // oldPosition is 0 clears tag 0, marks tag 3 and sets oldPosition to 3.
                    fl_popcarbrand.getChildAt(oldPosition).setBackground(activity.getResources().getDrawable(R.drawable.carbrand_nomal_bg));
                    tv.setBackground(activity.getResources().getDrawable(R.drawable.searh_text_bg));
                    oldPosition = finalI;
                    tv_popcarbrand_select.setText(datas[finalI]);
                }
            });
            tv_popcarbrand_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Without a registered listener the OK tap does nothing, and the window also
                    // stays open.
                    if (onOKClickListener != null) {
                        onOKClickListener.onOKClick(tv_popcarbrand_select.getText().toString());
                        CarBrandPopWindow.this.dismiss();
                    }
                }
            });
        }
        setContentView(inflate);
        this.setWidth(ToolsUtils.getWindowWidth(activity));
        this.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // 设置弹出窗体可触摸
        this.setTouchable(true);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        this.setBackgroundDrawable(new BitmapDrawable());
        this.setOutsideTouchable(false);//弹窗以外不可触摸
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

    public void setOnOKClickListener(OnOKClickListener onOKClickListener) {
        this.onOKClickListener = onOKClickListener;
    }
}
