/*
 * Lays one reused overlay with a centered box over the activity's content view. Each show call
 * restyles it and cancels any pending auto-dismiss, while dismiss detaches the overlay but keeps
 * its views for the next show.
 */
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the unserved leefeng PromptDialog library: a small prompt box laid over the
 * activity's content. showLoading stays until dismiss(); showSuccess and showError show a mark
 * and their text and go away by themselves after a moment.
 */
public class PromptDialog {

    /** 成功/失败提示的显示时长 */
    private static final long AUTO_DISMISS_MS = 1500;

    private final Activity activity;
    private final Builder builder = new Builder();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private FrameLayout overlay;
    private LinearLayout box;
    private ProgressBar progressBar;
    private TextView iconView;
    private TextView textView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /**
     * Look of the prompts this dialog shows.
     */
    public static class Builder {
        boolean touchAble = false;
        float round = 8;

        /**
         * @param touchAble true 时提示显示期间页面仍可点击；false 时遮罩拦下所有点击
         */
        public Builder touchAble(boolean touchAble) {
            this.touchAble = touchAble;
            return this;
        }

        /**
         * @param round 提示框圆角（dp）
         */
        public Builder round(float round) {
            this.round = round;
            return this;
        }
    }

    public Builder getDefaultBuilder() {
        return builder;
    }

    public void showLoading(String text) {
        show(null, text);
    }

    public void showSuccess(String text) {
        show("\u2713", text);
        handler.postDelayed(dismissRunnable, AUTO_DISMISS_MS);
    }

    public void showError(String text) {
        show("\u2715", text);
        handler.postDelayed(dismissRunnable, AUTO_DISMISS_MS);
    }

    public void dismiss() {
        handler.removeCallbacks(dismissRunnable);
        if (overlay != null && overlay.getParent() != null) {
            ((ViewGroup) overlay.getParent()).removeView(overlay);
        }
    }

    /**
     * @param icon 成功/失败的标记；null 时显示加载圈
     */
    private void show(String icon, String text) {
        // Cancelling first stops an earlier success or error prompt's timer from closing a loading
        // prompt shown after it.
        handler.removeCallbacks(dismissRunnable);
        if (overlay == null) {
            createViews();
        }
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#CC000000"));
        background.setCornerRadius(dp(builder.round));
        box.setBackground(background);
        if (icon == null) {
            progressBar.setVisibility(View.VISIBLE);
            iconView.setVisibility(View.GONE);
        } else {
            progressBar.setVisibility(View.GONE);
            iconView.setVisibility(View.VISIBLE);
            iconView.setText(icon);
        }
        textView.setText(text);
        if (overlay.getParent() == null) {
            ViewGroup content = (ViewGroup) activity.getWindow().getDecorView().findViewById(android.R.id.content);
            content.addView(overlay, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        overlay.bringToFront();
    }

    private void createViews() {
        overlay = new FrameLayout(activity);
        overlay.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 不可点击时遮罩吃掉触摸，页面收不到
                return !builder.touchAble;
            }
        });

        box = new LinearLayout(activity);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        int padding = dp(16);
        box.setPadding(padding, padding, padding, padding);
        box.setMinimumWidth(dp(110));
        box.setMinimumHeight(dp(100));

        progressBar = new ProgressBar(activity);
        progressBar.setIndeterminate(true);
        box.addView(progressBar, new LinearLayout.LayoutParams(dp(36), dp(36)));

        iconView = new TextView(activity);
        iconView.setTextColor(Color.WHITE);
        iconView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
        iconView.setGravity(Gravity.CENTER);
        box.addView(iconView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        textView = new TextView(activity);
        textView.setTextColor(Color.WHITE);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(10);
        box.addView(textView, textParams);

        overlay.addView(box, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    private int dp(float value) {
        return (int) (value * activity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
