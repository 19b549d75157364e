/*
 * Builds a bordered row of three TextViews (minus, count and plus) and acts as their click
 * listener. A tap on minus or plus moves the count by one through setCurrentNumber, which rewrites
 * the middle text, and then calls onWarningForNumb. A tap on plus at the inventory limit calls
 * onWarningForInventory instead. Taps never push the count below 1 or past the inventory.
 */
package com.sylerex.henancxt.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 数量加减按钮：[-] 数量 [+]。数量最小为1，最大为库存（限购）数。
 */
public class NumberButton extends LinearLayout implements View.OnClickListener {

    /**
     * 库存（限购）数，Integer.MAX_VALUE 表示不限
     */
    private int mInventory = Integer.MAX_VALUE;
    /**
     * Starts at 1, matching the text the count view is created with in the constructor.
     */
    private int mCurrentNumber = 1;

    private TextView mSubButton;
    private TextView mCount;
    private TextView mAddButton;
    private OnWarnListener mOnWarnListener;

    public interface OnWarnListener {
        /**
         * 已达库存（限购）数时再点 +
         */
        void onWarningForInventory(int inventory);

        /**
         * 超过最大购买数
         */
        void onWarningForBuyMax(int max);

        /**
         * 数量被 - 或 + 改变
         */
        void onWarningForNumb();
    }

    public NumberButton(Context context) {
        this(context, null);
    }

    public NumberButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        GradientDrawable border = new GradientDrawable();
        border.setStroke(dp(1), Color.LTGRAY);
        border.setCornerRadius(dp(3));
        setBackground(border);

        // createText adds each view to this layout as it makes it, so the call order fixes the
        // left-to-right order: minus, count, plus.
        mSubButton = createText("-", dp(30));
        mCount = createText(String.valueOf(mCurrentNumber), dp(40));
        mAddButton = createText("+", dp(30));
        mSubButton.setOnClickListener(this);
        mAddButton.setOnClickListener(this);
    }

    private TextView createText(String text, int width) {
        TextView textView = new TextView(getContext());
        textView.setText(text);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(Color.BLACK);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        addView(textView, new LayoutParams(width, LayoutParams.MATCH_PARENT));
        return textView;
    }

    /**
     * Converts dp to px and truncates the result; at a density of 1.5, dp(1) gives 1.5 truncated
     * to 1 px, and dp(30) gives 45.
     */
    private int dp(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Leaves the current count as it is; if the count already equals or exceeds the new inventory,
     * later plus taps only send onWarningForInventory.
     */
    public NumberButton setInventory(int inventory) {
        mInventory = inventory;
        return this;
    }

    /**
     * 设置当前数量（不回调 onWarningForNumb）
     */
    public NumberButton setCurrentNumber(int currentNumber) {
        mCurrentNumber = currentNumber;
        mCount.setText(String.valueOf(currentNumber));
        return this;
    }

    public NumberButton setOnWarnListener(OnWarnListener onWarnListener) {
        mOnWarnListener = onWarnListener;
        return this;
    }

    public int getNumber() {
        return mCurrentNumber;
    }

    /**
     * 设置数量与加减号的文字颜色
     *
     * @param colorRes 颜色资源id，如 R.color.black2
     */
    public void setTextColor(int colorRes) {
        int color = ContextCompat.getColor(getContext(), colorRes);
        mSubButton.setTextColor(color);
        mCount.setTextColor(color);
        mAddButton.setTextColor(color);
    }

    @Override
    public void onClick(View v) {
        if (v == mSubButton) {
            // 最少1件，到1后再减不变
            if (mCurrentNumber > 1) {
                // Going through setCurrentNumber updates the text first, so a listener that reads
                // getNumber inside onWarningForNumb sees the new count.
                setCurrentNumber(mCurrentNumber - 1);
                if (mOnWarnListener != null) {
                    mOnWarnListener.onWarningForNumb();
                }
            }
        } else if (v == mAddButton) {
            // With inventory 3 and count 3 this test fails, so the count stays 3 and the listener
            // gets onWarningForInventory(3).
            if (mCurrentNumber < mInventory) {
                setCurrentNumber(mCurrentNumber + 1);
                if (mOnWarnListener != null) {
                    mOnWarnListener.onWarningForNumb();
                }
            } else if (mOnWarnListener != null) {
                mOnWarnListener.onWarningForInventory(mInventory);
            }
        }
    }
}
