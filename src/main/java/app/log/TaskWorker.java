/*
 * Runs queued completion callbacks one at a time on a single background thread that the
 * constructor starts. Any thread can enqueue callbacks. enqueue and dequeue synchronize on the
 * worker and use wait/notify, so the loop sleeps while the queue is empty. The run loop takes each
 * callback and calls it with the worker thread, swallowing its exceptions. stopLoop ends the loop
 * after its current wait; shutdown also discards pending callbacks and drops the queue, after
 * which dequeue returns null.
 */
package app.log;

import java.util.Vector;

public class TaskWorker implements Runnable, TaskQueue
{
    private Vector queue = null;
    private Thread worker;
    private boolean running = true;
    /**
     * True only while dequeue holds the monitor, so pendingCount can tell whether a take is under
     * way.
     */
    private boolean taking = false;
    private static String threadName = "".intern();
    public TaskWorker()
      {
        queue = new Vector(4);
        // The thread runs this object's run method, and both constructors start it, so the loop is
        // live before the constructor returns.
        worker = new Thread(this, threadName);
        worker.start();
      }
    public TaskWorker(int capacity)
      {
        queue = new Vector(capacity);
        worker = new Thread(this, threadName);
        worker.start();
      }
    public synchronized void shutdown()
      {
        stopLoop();
        // Pending callbacks are dropped, not run; nulling the queue makes a waiting dequeue return
        // null instead of taking work.
        queue.removeAllElements();
        queue = null;
        if (worker == null)
          {
              return;
          }
        worker = null;
      }
    public synchronized void enqueue(CompletionCallback callback)
      {
        queue.addElement(callback);
        // Wakes a dequeue waiting on this monitor so the callback is taken without waiting out the
        // 500 ms step.
        notify();
      }

    // Counts one extra entry while no dequeue is in progress.
    public synchronized int pendingCount()
      {
        return queue.size() + ((!taking) ? 1 : 0);
      }
    // Waits in 500 ms steps while the queue is empty and the loop is running.
    public synchronized CompletionCallback dequeue()
      {
        taking = true;
        try
          {
              while (queue != null && queue.isEmpty() && running == true)
                {
                    try
                      {
                        wait(500L);
                      }
                    catch (InterruptedException ignored)
                      {
                      }
                }
              // After shutdown the worker or queue is null, so no callback is taken.
              if (worker == null || queue == null)
                {
                  return null;
                }
              CompletionCallback callback = (CompletionCallback)queue.elementAt(0);
              queue.removeElementAt(0);
              return callback;
          }
        finally
          {
            // Cleared in finally so pendingCount is right again whether dequeue returns a
            // callback, returns null, or throws.
            taking = false;
          }
      }

    public void run()
      {
        running = true;
        while (running)
            try
              {
                // Only the thread created in the constructor processes callbacks.
                if (Thread.currentThread() == worker)
                  {
                    CompletionCallback callback = dequeue();
                    // Exceptions from a callback are ignored so that one failing callback does not
                    // end the loop.
                    try
                      {
                        if (callback != null)
                            callback.run(worker);
                      }
                    catch (Exception ignored)
                      {
                      }
                    // Thread.interrupted also clears the flag; an interrupt seen after a callback
                    // stops the loop.
                    if (Thread.interrupted())
                      {
                        running = false;
                      }
                  }
              }
            catch (Exception e)
              {
                running = false;
              }
        if (worker == null)
          {
            return;
          }
        worker = null;
      }
    public void stopLoop()
      {
        running = false;
      }

    public void setThreadPriority(int priority)
      {
        try
          {
            worker.setPriority(priority);
          }
        catch (Exception ignored)
          {
          }
      }
}
