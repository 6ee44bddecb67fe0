/*
 * FIFO queue of tasks guarded by the object's monitor. With Switches.mode at 0, enqueue appends
 * and wakes one waiter, and dequeue waits in 200 ms slices until an item arrives, then removes the
 * oldest. After clear empties and drops the list, enqueue does nothing and dequeue returns null.
 */
package app.page.load;

import java.util.Vector;

import app.config.Switches;

class TaskQueue {
    private Vector items;
    private TaskQueue(WorkerPool workerpool) {
        items = new Vector();
    }

    TaskQueue(WorkerPool workerpool, Sentinel sentinel) {
        this(workerpool);
    }

    public synchronized void clear() {
        items.removeAllElements();
        items = null;
    }

    public synchronized void enqueue(Object obj) {
        if (Switches.mode == 0) {
            if (items == null) {
                return;
            }
        }
        items.add(obj);
        notify();
    }
    //wait notify
    public synchronized Object dequeue() {
        int mode = Switches.mode;
        for (; ; ) {
            if (items == null)
                break;
            if (mode != 0)
                break;
            // The timed wait rechecks the list every 200 ms, so a clear from another thread is
            // seen even though clear sends no notify.
            if (items.isEmpty()) {
                try {
                    wait(200L);
                    continue;
                } catch (InterruptedException interruptedexception) {
                    // On interrupt, the flag is restored and null is returned, which WorkerThread
                    // treats as no work.
                    if (mode == 0) {
                        Thread.currentThread().interrupt();
                        return null;
                    }
                }
            }
            break;
        }

        Object obj1 = items;
        if (mode == 0) {
            if (obj1 == null) {
                return null;
            }
            // remove(0) takes the oldest element, keeping FIFO order; the Vector shifts the
            // remaining elements down.
            obj1 = items.remove(0);
        }
        return obj1;
    }

}
