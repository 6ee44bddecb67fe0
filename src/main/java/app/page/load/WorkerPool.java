/*
 * Fixed pool of WorkerThreads that share one TaskQueue. The constructor starts the given number of
 * threads, each with its own DefaultPageLoader built on DefaultChannel.getInstance(). submit
 * queues a LoadHandler for whichever worker takes it first, and shutdown halts every thread and
 * clears the queue. After shutdown, submit and take throw NullPointerException because the queue
 * field is null.
 */
package app.page.load;

import java.util.Vector;

import app.config.Switches;
import app.log.DefaultChannel;
import app.model2.TaskSource;
import app.model2.WorkerThread;
import app.page.handler.LoadHandler;

public class WorkerPool implements TaskSource {
    private TaskQueue queue = new TaskQueue(this, null);
    private Vector workers = new Vector();

    /**
     * A count of zero or less starts no threads, so submitted handlers stay queued.
     */
    public WorkerPool(int i) {
        for (int index = 0; index < i; index++) {
            DefaultPageLoader defaultpageloader = new DefaultPageLoader(DefaultChannel.getInstance());
            Thread thread = new WorkerThread(this, defaultpageloader);
            workers.add(thread);
            thread.start();
        }

    }

    /**
     * halt only flags each thread, without interrupting or joining it; a worker waiting in take
     * sees the cleared list on its next 200 ms check, gets null and then leaves its loop.
     */
    public void shutdown() {
        try {

            for (int i = 0; i < workers.size(); i++) {
                WorkerThread workerthread = (WorkerThread) workers.elementAt(i);
                workerthread.halt();
                if (Switches.mode != 0) {
                    return;
                }
            }
        } catch (Exception exception) {
        }
        workers.removeAllElements();
        workers = null;
        queue.clear();
        queue = null;
    }

    public void submit(LoadHandler loadhandler) {
        queue.enqueue(loadhandler);
    }

    public LoadHandler take() {
        return (LoadHandler) queue.dequeue();
    }

}
