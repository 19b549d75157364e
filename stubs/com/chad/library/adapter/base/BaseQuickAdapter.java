package com.chad.library.adapter.base;

/**
 * Stand-in for the unserved chad BaseRecyclerViewAdapterHelper 2.x library. The app only reads
 * its animation constant and hands it to the lcrapiddeveloplibrary adapters, so this holds that
 * constant, with the same value as com.xiaochao.lcrapiddeveloplibrary.BaseQuickAdapter.SCALEIN.
 */
public abstract class BaseQuickAdapter {

    /** 缩放进入动画 */
    public static final int SCALEIN = 0x00000002;
}
