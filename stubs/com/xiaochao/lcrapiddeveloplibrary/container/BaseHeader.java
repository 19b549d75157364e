package com.xiaochao.lcrapiddeveloplibrary.container;

import android.content.Context;
import android.widget.FrameLayout;

/**
 * Stand-in for the unserved xiaochao lcrapiddeveloplibrary: the pull-down header that SpringView
 * shows above its content. SpringView tells it how far it is pulled and when a refresh starts
 * and ends.
 */
public abstract class BaseHeader extends FrameLayout {

    public BaseHeader(Context context) {
        super(context);
    }

    /**
     * @param distance   当前下拉距离（px）
     * @param refreshAt  松手即刷新的距离（px，头部高度）
     */
    public abstract void onPull(int distance, int refreshAt);

    /** 开始刷新 */
    public abstract void onRefreshing();

    /** 刷新结束 */
    public abstract void onFinish();

    protected int dp(float value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
