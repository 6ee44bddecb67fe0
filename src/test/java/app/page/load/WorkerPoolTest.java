/*
 * Checks that WorkerPool runs a submitted task with a loader that, after loadFile, writes each
 * visited item into the file in order. It also checks that a WorkerThread built on the pool ends
 * once interrupted.
 */
package app.page.load;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

import app.model2.Item;
import app.model2.PageEvent;
import app.model2.WorkerThread;

public class WorkerPoolTest
{
    @Test
    public void aPooledLoaderVisitsItemsIntoItsFile() throws Exception
    {
        File file = File.createTempFile("page", ".txt");
        file.deleteOnExit();
        CountDownLatch done = new CountDownLatch(1);
        WorkerPool pool = new WorkerPool(2);
        pool.submit(loader -> {
            loader.loadFile(file, null, null);
            for (Item item : new Item[] {new TextPage("<p>text</p>"), new PageEvent(" event")}) {
                item.setVisitor(loader);
                // Each item gets the loader as its visitor before dispatch and complete, so their
                // output lands in the file as "<p>text</p>" followed by " event".
                item.dispatch();
                item.complete();
            }
            done.countDown();
        });
        // The file is read only after the latch confirms that the task finished.
        assertTrue(done.await(5, TimeUnit.SECONDS));
        pool.shutdown();
        assertEquals("<p>text</p> event", new String(Files.readAllBytes(file.toPath())));
    }

    @Test
    public void aWorkerOfThePoolStopsWhenInterrupted() throws Exception
    {
        // With 0 pooled workers, the thread started by hand is the only one.
        WorkerPool pool = new WorkerPool(0);
        WorkerThread worker = new WorkerThread(pool, null);
        worker.start();
        Thread.sleep(200);
        worker.interrupt();
        worker.join(3000);
        // Liveness is read before shutdown, so the assertion shows that the interrupt alone ended
        // the thread.
        boolean alive = worker.isAlive();
        pool.shutdown();
        assertFalse(alive);
    }
}
