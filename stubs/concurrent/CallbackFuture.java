// Stand-in for the camera library's listenable future: a future that is complete from the start.
package concurrent;

import java.util.concurrent.Executor;

public class CallbackFuture<V> {
    private final V value;

    public CallbackFuture(V value) {
        this.value = value;
    }

    public V get() {
        return value;
    }

    /** Runs the listener on the executor; the value is already there. */
    public void addListener(Runnable listener, Executor executor) {
        executor.execute(listener);
    }
}
