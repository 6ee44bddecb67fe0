/*
 * Thread that repeatedly takes a LoadHandler from its TaskSource and hands it the PageLoader this
 * thread owns, sleeping 100 ms after each take. The loop ends when halt clears running, when the
 * thread is interrupted, or when take itself throws.
 */
package app.model2;

import app.crypto.core.SafeBag;
import app.page.handler.LoadHandler;

public class WorkerThread extends Thread {
    private TaskSource source;
    private PageLoader loader;
    private boolean running;

    {
        running = true;
    }

    public WorkerThread(TaskSource tasksource, PageLoader pageloader) {
        source = tasksource;
        loader = pageloader;
    }

    /**
     * Besides clearing running, halt drops the source and loader; the null checks in run then let
     * an iteration already in progress fall through without using them.
     */
    public void halt() {
        running = false;
        source = null;
        loader = null;
    }

    public void run() {
        boolean flag = SafeBag.flag;
        running = true;
        do {
            if (!running) {
                break;
            }
            try {
                if (flag) {
                    break;
                }
                if (source != null) {
                    LoadHandler loadhandler = source.take();
                    try {
                        if (flag) {
                            break;
                        }
                        // take returns null when the queue was cleared or interrupted, and no
                        // handler runs then.
                        if (loadhandler != null && loader != null) {
                            loadhandler.handle(loader);
                        }
                        // This sleep follows every take, including one that returned null.
                        Thread.sleep(100L);
                    } catch (InterruptedException interrupted) {
                        running = false;
                    } catch (Exception exception) {
                    }
                }
                // When dequeue is interrupted, it restores the interrupt flag and returns null;
                // the following sleep then throws InterruptedException at once, which also ends
                // the loop.
                if (Thread.interrupted()) {
                    running = false;
                }
            } catch (Exception exception1) {
                running = false;
            }
        } while (!flag);
    }
}
