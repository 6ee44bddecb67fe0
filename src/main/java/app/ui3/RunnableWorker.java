/*
 * Executes submitted Runnables one at a time, in submission order, on a single thread that the
 * constructor starts. enqueue and dequeue share the queue under the object's monitor, and notify
 * wakes the waiting loop. stop ends the loop and interrupts the thread. When run exits, it drops
 * the thread reference and discards any tasks still queued.
 */
package app.ui3;

import java.util.Vector;

public class RunnableWorker implements Runnable
{
    private Vector queue = new Vector(2);
    private Thread worker;
    private boolean running = true;
    private static String threadName = "".intern();
    public RunnableWorker()
      {
        this(threadName);
      }
    public RunnableWorker(String name)
      {
        worker = new Thread(this, name);
        worker.start();
      }
    public synchronized void enqueue(Runnable task)
      {
        queue.addElement(task);
        // Wakes the waiting dequeue at once instead of after its 500 ms step.
        notify();
      }
    // Waits in 500 ms steps while the queue is empty and the loop is running.
    public synchronized Runnable dequeue()
      {
        while (queue.isEmpty() && running == true)
            try
              {
                wait(500L);
              }
            catch (InterruptedException ignored)
              {
              }
        // Once run has finished, the worker reference is null and no task is handed out.
        if (worker == null)
          {
            return null;
          }
        Runnable task = (Runnable)queue.elementAt(0);
        queue.removeElementAt(0);
        return task;
      }

    public void run()
      {
        running =   true;
        while (running)
            try
              {
                // Tasks run only on the thread this object created.
                if (Thread.currentThread() == worker)
                  {
                    Runnable task = dequeue();
                    // Task exceptions are swallowed so a failing task does not end the loop.
                    try
                      {
                        if (task != null)
                            task.run();
                      }
                    catch (Exception ignored)
                      {
                      }
                    // A task that interrupts its own thread stops the loop; interrupted also
                    // clears the flag.
                    if (Thread.interrupted())
                      {
                        running = false;
                      }
                  }
              }
            catch (Exception e)
              {
                running =  false;
              }
        worker =  null;
        // Tasks still queued when the loop ends are discarded without running.
        if (queue != null)
            queue.removeAllElements();
      }
    public void stop()
      {
        running =  false;
        if (worker == null)
          {
            return ;
          }
        // The interrupt cuts short a 500 ms wait in dequeue, whose catch swallows it, so the loop
        // sees running as false at once.
        worker.interrupt();
      }
}
