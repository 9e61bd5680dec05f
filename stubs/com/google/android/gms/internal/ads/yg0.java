// Stand-in for the ads SDK's background executor: runs each runnable on a pooled worker thread.
package com.google.android.gms.internal.ads;

import app.concurrent.TaskFuture;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class yg0 {

    public static final yg0 a = new yg0(Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "ads-worker");
        thread.setDaemon(true);
        return thread;
    }));

    private final ExecutorService executor;

    private yg0(ExecutorService executor) {
        this.executor = executor;
    }

    public TaskFuture e(Runnable runnable) {
        TaskFuture future = new TaskFuture(runnable);
        executor.execute(future);
        return future;
    }
}
