/*
 * Subclasses supply doWork. execute passes one shared Runnable to yg0.a.e and returns its
 * TaskFuture, and setWorker stores a thread in the volatile worker field so other threads see it.
 */
package app.ads;

import app.concurrent.TaskFuture;

import com.google.android.gms.internal.ads.yg0;

public abstract class BackgroundTask {

    private final Runnable runnable = new TaskRunnable(this);

    private volatile Thread worker;

    public TaskFuture execute() {
        return yg0.a.e(runnable);
    }

    public abstract void doWork();

    static void setWorker(BackgroundTask task, Thread thread) {
        task.worker = thread;
    }
}
