/*
 * With a null result, get() returns null after the runnable finishes, or throws ExecutionException
 * wrapping what it threw.
 */
package app.concurrent;

import java.util.concurrent.FutureTask;

/**
 * The handle of a runnable handed to an executor: it completes when the runnable has run.
 */
public class TaskFuture extends FutureTask<Void> {

    public TaskFuture(Runnable runnable) {
        super(runnable, null);
    }
}
