/*
 * Bundles three executors, one single background thread, one fixed pool and one that posts to the
 * Android main thread, so each task can be sent where it should run. The three-argument
 * constructor lets callers supply their own executors in place of the defaults.
 */
package com.tellerix.internal;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class ThreadPools {

    private final Executor singleThreadExecutor;
    private final Executor poolExecutor;
    private final Executor mainExecutor;

    public ThreadPools(Executor singleThreadExecutor, Executor poolExecutor, Executor mainExecutor) {
        this.singleThreadExecutor = singleThreadExecutor;
        this.poolExecutor = poolExecutor;
        this.mainExecutor = mainExecutor;
    }

    public Executor getSingleThreadExecutor() {
        return singleThreadExecutor;
    }

    public Executor getMainExecutor() {
        return mainExecutor;
    }

    public Executor getPoolExecutor() {
        return poolExecutor;
    }

    public ThreadPools() {
        // The pool holds six threads, so more concurrent tasks than that wait in its queue.
        this(Executors.newSingleThreadExecutor(), Executors.newFixedThreadPool(6), new MainThreadExecutor());
    }

    /**
     * Posts each runnable to a Handler on the main looper, so execute can be called from any
     * thread and tasks run on the main thread in the order they were posted.
     */
    private static class MainThreadExecutor implements Executor {
        private Handler handler = new Handler(Looper.getMainLooper());
        @Override
        public void execute(Runnable runnable) {
            handler.post(runnable);
        }
    }
}
