/*
 * Fades a target view's background from transparent to its color as this scroll view scrolls, and
 * passes each alpha (0–255) to an optional listener. setTransView stores the view, color and
 * scroll range and clears the background to alpha 0. Each onScrollChanged then gets the alpha from
 * getTransAlpha, applies it and notifies the listener. onTouchEvent separately consumes downward
 * drags that begin while the view sits at the top, so the parent class does not handle them.
 */
package com.sylerex.henancxt.view.actionbar;

import android.content.Context;
import android.support.annotation.ColorInt;
import android.support.v4.graphics.ColorUtils;
import android.support.v4.widget.NestedScrollView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.sylerex.henancxt.R;
import com.sylerex.henancxt.utils.ToolsUtils;

/**
 * @ClassName TranslucentScrollView
 * 滚动时让目标ActionBar的背景由透明渐变为不透明，并回调透明度。
 * TranslucentScrollView2 extends it with the ServerDetails title highlighting.
 */
public class TranslucentScrollView extends NestedScrollView {

    /*===========================变量==============================*/
    //监听变化
    private TranslucentChangedListener translucentChangedListener;


    private View transView;//目标ActionBar
    private int transColor = -1;//ActionBar变化的颜色

    /**
     * Raw pixel defaults used until setTransView runs; the one-argument setTransView replaces them
     * with DFT_TRANSSTARTY and DFT_TRANSENDY converted from dp.
     */
    private int transStartY = 50;//开始变化下拉距离
    private int transEndY = 160;//完成变化下拉距离

    private float mFirstPosition = 0;
    private Boolean mScaling = false;

    /*===========================变量==============================*/

    public interface TranslucentChangedListener {
        void onTranslucentChanged(int translucentPressent);
    }

    public void setTranslucentChangedListener(TranslucentChangedListener translucentChangedListener) {
        this.translucentChangedListener = translucentChangedListener;
    }

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public void setTransView(View transView) {
        setTransView(transView,
                getResources().getColor(R.color.app_title_bg2),
                ToolsUtils.dip2px(getContext(), DFT_TRANSSTARTY),
                ToolsUtils.dip2px(getContext(), DFT_TRANSENDY));
    }

    /**
     * 需要改变的View
     */
    public void setTransView(View transView, @ColorInt int transColor, int transStartY, int transEndY) {
        this.transView = transView;
        // Starting at alpha 0 keeps the view transparent before the first scroll event.
        this.transView.setBackgroundColor(ColorUtils.setAlphaComponent(transColor, 0));
        this.transStartY = transStartY;
        this.transEndY = transEndY;
        this.transColor = transColor;
        // The range check runs after the fields are stored, so they already hold the new values
        // when the exception is thrown.
        if (transStartY > transEndY)
            throw new IllegalArgumentException("transStartY 不得大于 transEndY .. ");
    }

    private final int DFT_TRANSSTARTY = 50;
    private final int DFT_TRANSENDY = 160;

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 获取渐变的透明度
     */
    private int getTransAlpha() {
        float scrollY = getScrollY();
        // A start of zero takes the second branch, which scales from the top of the scroll instead
        // of from a threshold.
        if (transStartY != 0) {
            int translucentPress;
            if (scrollY <= transStartY) {
                translucentPress = 0;
            } else if (scrollY >= transEndY) {
                translucentPress = 255;
            } else {
                // Linear between the two limits; for example, with start 50, end 160 and scrollY
                // 105: (55 / 110) * 255 = 127.5, truncated to 127.
                translucentPress = (int) ((scrollY - transStartY) / (float) (transEndY - transStartY) * 255);
            }
            return translucentPress;
        } else {
            // With a start of zero the value rises from 0 at the top towards 255 near transEndY,
            // then stays 255 from transEndY on.
            return (int) ((scrollY >= transEndY) ? 255 : ((float) scrollY / (float) transEndY * 255));
        }
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // The alpha is recomputed and the listener is called on every scroll change, even when the
        // value is the same as before.
        int translucentPress = getTransAlpha();


        //设置渐变
        if (transView != null) {
            transView.setBackgroundColor(ColorUtils.setAlphaComponent(transColor, translucentPress));
        }

        if (translucentChangedListener != null)
            translucentChangedListener.onTranslucentChanged(translucentPress);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_UP:
                mScaling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!mScaling) {
                    // While no drag is being consumed, each MOVE at the top resets the reference
                    // point. A MOVE away from the top goes to the normal scroll handling.
                    if (getScrollY() == 0) {
                        // 滚动到顶部时记录位置，否则正常返回
                        mFirstPosition = ev.getY();
                    } else {
                        break;
                    }
                }
                // Only the sign of distance is used here, so the 0.6 factor does not change the
                // outcome. A drag above the reference point goes to super.
                int distance = (int) ((ev.getY() - mFirstPosition) * 0.6);
                if (distance < 0) {
                    break;
                }
                // Once set, later moves skip the top check until ACTION_UP or ACTION_CANCEL.
                mScaling = true;
                // Returning true keeps NestedScrollView from seeing this move. ACTION_DOWN still
                // reaches super through the default case.
                return true;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

}
