/*
 * Hands out two lazily created pool wrappers from one eagerly built singleton: a large one and a
 * small one. Each wrapper creates its ThreadPoolExecutor on the first execute and creates a new
 * one if the old one was shut down.
 */
package com.sylerex.henancxt.utils;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * 线程池管理类
 */

public class ThreadPoolManager {
    private static ThreadPoolManager instance = new ThreadPoolManager();
    private ThreadPoolProxy longPoolProxy;
    private ThreadPoolProxy shortPoolProxy;

    private ThreadPoolManager() {
    }

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    /**
     * 创建一个长时间的线程池
     */
    public synchronized ThreadPoolProxy createLongThreadPool() {
        if (longPoolProxy == null) {
            longPoolProxy = new ThreadPoolProxy(100, 200, 30 * 1000);
        }

        return longPoolProxy;
    }

    /**
     * 创建一个短时间的线程池
     */
    public synchronized ThreadPoolProxy createShortThreadPool() {
        if (shortPoolProxy == null) {
            shortPoolProxy = new ThreadPoolProxy(3, 5, 30 * 1000);
        }

        return shortPoolProxy;
    }


    /**
     * 线程池代理类，提供操作的方法
     */
    public class ThreadPoolProxy {
        private ThreadPoolExecutor threadPool;
        private int corePoolSize; //核心线程数
        private int maximumPoolSize; //最大线程数
        private long time; //保存时间
        private static final int workQueue = 500; //等待队列

        public ThreadPoolProxy(int corePoolSize, int maximumPoolSize, long time) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.time = time;
        }

        /**
         * 提交任务
         *
         * @param runnable
         */
        public synchronized void execute(Runnable runnable) {
            if (threadPool == null || threadPool.isShutdown()) {
                // The bounded queue holds 500 tasks, so threads beyond the core count start only
                // once it is full. For the short pool, tasks 4 to 503 wait while 3 threads run,
                // task 504 starts a fourth thread, and task 506 is rejected with
                // RejectedExecutionException under the default policy. Non-core threads stop after
                // 30000 ms idle.
                threadPool = new ThreadPoolExecutor(corePoolSize, maximumPoolSize, time, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(workQueue));
            }

            threadPool.execute(runnable);
        }

        /**
         * 取消任务
         *
         * @param runnable
         */
        public void cancel(Runnable runnable) {
            //判断线程存在
            if (threadPool != null && !threadPool.isShutdown() && !threadPool.isTerminated()) {
                // remove only drops a task still waiting in the queue; a task already running
                // keeps running.
                threadPool.remove(runnable);
            }
        }

    }
}
