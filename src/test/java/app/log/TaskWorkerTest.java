/*
 * Checks that a callback queued on TaskWorker receives, as its argument, the thread it runs on.
 */
package app.log;

import static org.junit.Assert.assertTrue;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import org.junit.Test;

public class TaskWorkerTest
{
    @Test
    public void runsAQueuedCallbackOnItsThread() throws Exception
    {
        TaskQueue queue = new TaskWorker(2);
        CountDownLatch ran = new CountDownLatch(1);
        // The latch counts down only on a match, so a timeout means the callback ran on another
        // thread or never ran.
        queue.enqueue(thread -> { if (thread == Thread.currentThread()) ran.countDown(); });
        assertTrue(ran.await(5, TimeUnit.SECONDS));
        queue.shutdown();
    }
}
