package com.xiaochao.lcrapiddeveloplibrary.viewtype;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: a FrameLayout that switches between
 * its content (the children declared in the layout) and a loading, an empty and an error state.
 * The state views are built here; the error state has a retry button.
 */
public class ProgressView extends FrameLayout {

    private View loadingView;
    private LinearLayout emptyView;
    private LinearLayout errorView;

    public ProgressView(Context context) {
        super(context);
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** 显示内容 */
    public void showContent() {
        switchState(null);
    }

    /** 显示加载中 */
    public void showLoading() {
        if (loadingView == null) {
            FrameLayout frame = new FrameLayout(getContext());
            ProgressBar progressBar = new ProgressBar(getContext());
            progressBar.setIndeterminate(true);
            frame.addView(progressBar, new LayoutParams(dp(40), dp(40), Gravity.CENTER));
            frame.setClickable(true);
            loadingView = frame;
            addView(loadingView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        switchState(loadingView);
    }

    /**
     * 显示空数据
     *
     * @param drawable 图片
     * @param title    标题
     * @param text     说明
     */
    public void showEmpty(Drawable drawable, String title, String text) {
        if (emptyView == null) {
            emptyView = createStateView();
            addView(emptyView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fillStateView(emptyView, drawable, title, text);
        switchState(emptyView);
    }

    /**
     * 显示错误
     *
     * @param drawable   图片
     * @param title      标题
     * @param text       说明
     * @param buttonText 重试按钮文字
     * @param onClickListener 重试按钮点击
     */
    public void showError(Drawable drawable, String title, String text, String buttonText, View.OnClickListener onClickListener) {
        if (errorView == null) {
            errorView = createStateView();
            Button button = new Button(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(16);
            errorView.addView(button, params);
            addView(errorView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        fillStateView(errorView, drawable, title, text);
        Button button = (Button) errorView.getChildAt(3);
        button.setText(buttonText);
        button.setOnClickListener(onClickListener);
        switchState(errorView);
    }

    /**
     * Shows the given state view over everything else; null shows the content children.
     */
    private void switchState(View state) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            boolean isState = child == loadingView || child == emptyView || child == errorView;
            if (isState) {
                child.setVisibility(child == state ? View.VISIBLE : View.GONE);
            } else {
                child.setVisibility(state == null ? View.VISIBLE : View.GONE);
            }
        }
    }

    // 图片、标题、说明竖直居中
    private LinearLayout createStateView() {
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setClickable(true);
        int padding = dp(24);
        layout.setPadding(padding, padding, padding, padding);

        ImageView imageView = new ImageView(getContext());
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView titleView = new TextView(getContext());
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setTextColor(Color.parseColor("#333333"));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        titleParams.topMargin = dp(16);
        layout.addView(titleView, titleParams);

        TextView textView = new TextView(getContext());
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        textView.setTextColor(Color.parseColor("#999999"));
        textView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.topMargin = dp(8);
        layout.addView(textView, textParams);
        return layout;
    }

    private void fillStateView(LinearLayout layout, Drawable drawable, String title, String text) {
        ImageView imageView = (ImageView) layout.getChildAt(0);
        imageView.setImageDrawable(drawable);
        imageView.setVisibility(drawable == null ? View.GONE : View.VISIBLE);
        ((TextView) layout.getChildAt(1)).setText(title);
        ((TextView) layout.getChildAt(2)).setText(text);
    }

    private int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
