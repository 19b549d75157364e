package com.xiaochao.lcrapiddeveloplibrary.container;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: a pull-down header with one icon
 * that turns as the content is pulled and keeps spinning while the refresh runs.
 */
public class RotationHeader extends BaseHeader {

    private final ImageView imageView;
    private ObjectAnimator spin;

    public RotationHeader(Context context) {
        super(context);
        setMinimumHeight(dp(60));
        imageView = new ImageView(context);
        imageView.setImageResource(android.R.drawable.ic_popup_sync);
        addView(imageView, new LayoutParams(dp(28), dp(28), Gravity.CENTER));
    }

    @Override
    public void onPull(int distance, int refreshAt) {
        // 拉到刷新位置正好转一圈
        imageView.setRotation(360f * distance / Math.max(refreshAt, 1));
    }

    @Override
    public void onRefreshing() {
        spin = ObjectAnimator.ofFloat(imageView, "rotation", imageView.getRotation(), imageView.getRotation() + 360f);
        spin.setDuration(800);
        spin.setInterpolator(new LinearInterpolator());
        spin.setRepeatCount(ValueAnimator.INFINITE);
        spin.start();
    }

    @Override
    public void onFinish() {
        if (spin != null) {
            spin.cancel();
            spin = null;
        }
        imageView.setRotation(0);
    }
}
