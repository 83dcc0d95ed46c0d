package com.brilenor.app.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Background task started on creation: doBackground runs on a shared cached pool, then
 * onExecuteResult gets its result on the main thread.
 */
public abstract class EasyThread<T> {
    private static final ExecutorService POOL = Executors.newCachedThreadPool();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public EasyThread() {
        POOL.execute(() -> {
            T result = null;
            try {
                result = doBackground();
            } catch (RuntimeException e) {
                e.printStackTrace(); // reported to onExecuteResult as null
            }
            final T value = result;
            MAIN.post(() -> onExecuteResult(value));
        });
    }

    protected abstract T doBackground();

    protected abstract void onExecuteResult(T result);
}
