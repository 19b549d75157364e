/*
 * Static shortcuts that run a Runnable on ThreadPoolManager's long or short pool, or post it to
 * one shared Handler.
 */
package com.sylerex.henancxt.utils;

import android.os.Handler;

/**
 * 线程的工具方法
 */

public class ThreadUtil {

    /**
     * new Handler() binds to the Looper of the thread that first initializes this class, so UI
     * posts reach the main thread only if that happens there.
     */
    private static Handler handler = new Handler();

    /**
     * 在后台线程执行
     * @param runnable
     */
    public static void runOnBackThread(Runnable runnable){
        //用长线程池执行
        ThreadPoolManager.getInstance().createLongThreadPool().execute(runnable);
    }

    /**
     * 短时间线程
     * @param runnable
     */
    public static void runOnShortThead(Runnable runnable){
        ThreadPoolManager.getInstance().createShortThreadPool().execute(runnable);
    }

    /**
     * 在UI线程执行
     * @param runnable
     */
    public static void runOnUIThread(Runnable runnable){
        handler.post(runnable);
    }

}
