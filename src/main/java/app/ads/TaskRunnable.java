/*
 * Brackets one doWork call with two setWorker calls on the same task.
 */
package app.ads;

/**
 * The runnable a BackgroundTask submits: its worker thread is recorded for the time doWork runs.
 */
final class TaskRunnable implements Runnable {

    private final BackgroundTask task;

    TaskRunnable(BackgroundTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        BackgroundTask.setWorker(task, Thread.currentThread());
        try {
            task.doWork();
        } finally {
            BackgroundTask.setWorker(task, null);
        }
    }
}
