package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: the plain pull-down header, an
 * arrow and a line of text ("下拉刷新" / "松开刷新" / "正在刷新…"), with a spinner while refreshing.
 */
public class DefaultHeader extends BaseHeader {

    private final ImageView arrowView;
    private final ProgressBar progressBar;
    private final TextView textView;

    public DefaultHeader(Context context) {
        super(context);
        setMinimumHeight(dp(60));
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);

        arrowView = new ImageView(context);
        arrowView.setImageResource(android.R.drawable.arrow_down_float);
        row.addView(arrowView, new LinearLayout.LayoutParams(dp(20), dp(20)));

        progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        progressBar.setVisibility(View.GONE);
        row.addView(progressBar, new LinearLayout.LayoutParams(dp(20), dp(20)));

        textView = new TextView(context);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        textView.setTextColor(Color.parseColor("#666666"));
        textView.setText("下拉刷新");
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = dp(10);
        row.addView(textView, textParams);

        addView(row, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    @Override
    public void onPull(int distance, int refreshAt) {
        if (distance >= refreshAt) {
            arrowView.setRotation(180);
            textView.setText("松开刷新");
        } else {
            arrowView.setRotation(0);
            textView.setText("下拉刷新");
        }
    }

    @Override
    public void onRefreshing() {
        arrowView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
        textView.setText("正在刷新…");
    }

    @Override
    public void onFinish() {
        progressBar.setVisibility(View.GONE);
        arrowView.setVisibility(View.VISIBLE);
        arrowView.setRotation(0);
        textView.setText("下拉刷新");
    }
}
