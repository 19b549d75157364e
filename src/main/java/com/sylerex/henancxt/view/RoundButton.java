/*
 * Centres its text and, when the layout gave it a plain colour background, replaces that
 * background with a rounded shape of the same colour. Afterwards, setBackgroundColor recolours the
 * shape, so the corners stay.
 */
package com.sylerex.henancxt.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 圆角按钮：把布局里设置的纯色背景画成圆角矩形。
 */
public class RoundButton extends TextView {

    /**
     * 圆角半径，单位dp
     */
    private static final float RADIUS_DP = 5;

    /**
     * Stays null when the constructor found no ColorDrawable background; setBackgroundColor then
     * falls back to TextView's own handling.
     */
    private GradientDrawable roundBackground;

    public RoundButton(Context context) {
        this(context, null);
    }

    public RoundButton(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoundButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        // A solid colour background from the layout becomes the fill of the rounded shape; any
        // other background is left as it is.
        Drawable background = getBackground();
        if (background instanceof ColorDrawable) {
            roundBackground = new GradientDrawable();
            // The 5 dp radius becomes pixels for this screen's density and is kept as a float; at
            // density 2 it is 10 px.
            roundBackground.setCornerRadius(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, RADIUS_DP, getResources().getDisplayMetrics()));
            roundBackground.setColor(((ColorDrawable) background).getColor());
            setBackground(roundBackground);
        }
    }

    /**
     * 改变圆角背景的颜色，圆角保持不变
     */
    @Override
    public void setBackgroundColor(int color) {
        if (roundBackground != null) {
            roundBackground.setColor(color);
        } else {
            super.setBackgroundColor(color);
        }
    }
}
