/*
 * Runs one task twice and checks that each execute calls doWork once, off the test thread.
 */
package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class BackgroundTaskTest {

    @Test
    public void executeRunsDoWorkOnAWorkerThreadEachTime() throws Exception {
        // A copy-on-write list takes adds from worker threads while the test thread reads it.
        CopyOnWriteArrayList<Thread> threads = new CopyOnWriteArrayList<>();
        BackgroundTask task = new BackgroundTask() {
            @Override
            public void doWork() {
                threads.add(Thread.currentThread());
            }
        };

        // The five-second limit turns a hung task into a TimeoutException instead of a stuck test.
        task.execute().get(5, TimeUnit.SECONDS);
        task.execute().get(5, TimeUnit.SECONDS);

        assertEquals(2, threads.size());
        assertNotSame(Thread.currentThread(), threads.get(0));
        assertNotSame(Thread.currentThread(), threads.get(1));
    }
}
