/*
 * Part of the stand-in for addapp pickers (cn.addapp.pickers), which is not served here. Written
 * from the app's callers: the dialog shared by DatePicker and SinglePicker, shown at the bottom
 * of the screen with a top bar (取消, title, 确定) over the wheels. 确定 reports the picked value
 * and closes it, 取消 closes it. Looping, wheel mode and shadow are wheel effects the stand-in's
 * plain wheels do not draw; they are only kept.
 */
package cn.addapp.pickers.picker;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Keeps the styling that is set before show(), and each show() builds a new dialog from it: the
 * top bar, a one-pixel line, then the subclass's makeCenterView(). Of the setters, only
 * setTitleText changes a dialog that is already open; the others take effect at the next show().
 * The dialog field holds only the latest dialog, so dismiss() closes just that one. dp() rounds to
 * the nearest pixel: 10 dp at density 1.5 gives 15.5, which becomes 15.
 */
public abstract class WheelPicker {
    protected final Activity activity;
    int textSize = 16;
    int selectedTextColor = 0xFF0288CE;
    int unSelectedTextColor = 0xFFBBBBBB;
    int lineColor = 0xFF0288CE;
    boolean lineVisible = true;
    private int topPadding = 10;
    private int backgroundColor = Color.WHITE;
    private int topLineColor = 0xFFDDDDDD;
    private int titleTextColor = Color.BLACK;
    private int cancelTextColor = Color.BLACK;
    private int submitTextColor = Color.BLACK;
    private CharSequence titleText = "";
    protected boolean canLoop = true;
    protected boolean wheelModeEnable;
    protected boolean shadowVisible;
    protected boolean weightEnable;
    private TextView titleView;
    private Dialog dialog;

    protected WheelPicker(Activity activity) {
        this.activity = activity;
    }

    public void setCanLoop(boolean canLoop) {
        this.canLoop = canLoop;
    }

    public void setWheelModeEnable(boolean wheelModeEnable) {
        this.wheelModeEnable = wheelModeEnable;
    }

    public void setShadowVisible(boolean shadowVisible) {
        this.shadowVisible = shadowVisible;
    }

    /** When on, the wheels share the width evenly. */
    public void setWeightEnable(boolean weightEnable) {
        this.weightEnable = weightEnable;
    }

    public void setLineVisible(boolean lineVisible) {
        this.lineVisible = lineVisible;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    /** Text size of the wheels, in sp. */
    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
    }

    public void setUnSelectedTextColor(int unSelectedTextColor) {
        this.unSelectedTextColor = unSelectedTextColor;
    }

    /** Top and bottom padding of the top bar, in dp. */
    public void setTopPadding(int topPadding) {
        this.topPadding = topPadding;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setTopLineColor(int topLineColor) {
        this.topLineColor = topLineColor;
    }

    public void setTitleTextColor(int titleTextColor) {
        this.titleTextColor = titleTextColor;
    }

    public void setCancelTextColor(int cancelTextColor) {
        this.cancelTextColor = cancelTextColor;
    }

    public void setSubmitTextColor(int submitTextColor) {
        this.submitTextColor = submitTextColor;
    }

    public void setTitleText(CharSequence titleText) {
        this.titleText = titleText;
        if (titleView != null) {
            titleView.setText(titleText);
        }
    }

    public void show() {
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(backgroundColor);

        LinearLayout topBar = new LinearLayout(activity);
        topBar.setOrientation(LinearLayout.HORIZONTAL);
        topBar.setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(topPadding);
        topBar.setPadding(dp(15), padding, dp(15), padding);
        TextView cancelView = topButton("取消", cancelTextColor);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        titleView = topButton(titleText, titleTextColor);
        titleView.setGravity(Gravity.CENTER);
        TextView submitView = topButton("确定", submitTextColor);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                onSubmit();
            }
        });
        topBar.addView(cancelView);
        topBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        topBar.addView(submitView);
        root.addView(topBar);

        View topLine = new View(activity);
        topLine.setBackgroundColor(topLineColor);
        root.addView(topLine, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1));

        root.addView(makeCenterView());

        dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(root);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        dialog.show();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /** The wheels. */
    protected abstract View makeCenterView();

    /** Reports the picked value to the code's listener. */
    protected abstract void onSubmit();

    /** A wheel column laid out in the row of wheels; weight is used when weightEnable is on. */
    WheelColumn addColumn(LinearLayout row, float weight) {
        WheelColumn column = new WheelColumn(activity, this);
        LinearLayout.LayoutParams lp = weightEnable
                ? new LinearLayout.LayoutParams(0, column.getWheelHeight(), weight)
                : new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, column.getWheelHeight());
        if (!weightEnable) {
            lp.leftMargin = dp(10);
            lp.rightMargin = dp(10);
        }
        row.addView(column, lp);
        return column;
    }

    /** A unit label ("年") after a wheel. */
    void addLabel(LinearLayout row, String label) {
        TextView labelView = new TextView(activity);
        labelView.setText(label);
        labelView.setTextColor(selectedTextColor);
        labelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        row.addView(labelView);
    }

    LinearLayout wheelRow() {
        LinearLayout row = new LinearLayout(activity);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        row.setPadding(dp(10), 0, dp(10), 0);
        return row;
    }

    private TextView topButton(CharSequence text, int color) {
        TextView view = new TextView(activity);
        view.setText(text);
        view.setTextColor(color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return view;
    }

    int dp(int value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
