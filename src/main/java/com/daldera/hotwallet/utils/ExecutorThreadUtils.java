/*
 * Runs background tasks on one of three shared executors: an unbounded cached pool, a pool of
 * three fixed threads, and a single thread that runs its tasks one after another in submission
 * order. Each add method ignores a null task, and ignores any task that arrives after its pool has
 * been shut down.
 */
package com.daldera.hotwallet.utils;

import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 类描述：线程池
 */
public class ExecutorThreadUtils {
    private static final ExecutorService cachedThreadPool = Executors.newCachedThreadPool();
    private static final ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);//可重复使用的固定线程数的线程池
    private static final ExecutorService singleThreadPool = Executors.newSingleThreadExecutor();

    public static void addCachedRunnable(Runnable task) {
        synchronized (ExecutorThreadUtils.class) {
            if (task != null && !cachedThreadPool.isShutdown()) {
                Log.e("AddContactActivity","cachedThreadPool execute...");
                cachedThreadPool.execute(task);
            }
            Log.e("AddContactActivity","cachedThreadPool task != null...");
        }
    }

    public static void addFixedRunnable(Runnable task) {
        synchronized (ExecutorThreadUtils.class) {
            if (task != null && !fixedThreadPool.isShutdown()) {
                fixedThreadPool.execute(task);
            }
        }
    }

    public static void addSingleRunnable(Runnable task) {
        synchronized (ExecutorThreadUtils.class) {
            if (task != null && !singleThreadPool.isShutdown()) {
                singleThreadPool.execute(task);
            }
        }
    }

    /**
     * Stops the cached and single pools, interrupting their running tasks. Later calls to their
     * add methods are dropped, while the fixed pool keeps accepting work.
     */
    public static void shutdown() {
        cachedThreadPool.shutdownNow();
        singleThreadPool.shutdownNow();
    }
}
