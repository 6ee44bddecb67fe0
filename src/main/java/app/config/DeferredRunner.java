/*
 * Keeps one static worker shared by all callers: submit hands it Runnables, and shutdown stops it
 * and clears the field.
 */
package app.config;

import app.ui3.RunnableWorker;

public class DeferredRunner
{
    //	Instance Variables
    //----------------------------------------------------------
    private static RunnableWorker queue = new RunnableWorker();
    public static boolean enabled = false;

    //    Instance Methods
    //----------------------------------------------------------
    public static void shutdown()
    {
        // Stop the worker and release it
        queue.stop();
        queue = null;
    }

    public static void submit(Runnable r)
    {
        // Calling this after shutdown throws NullPointerException, because queue is null by then.
        queue.enqueue(r);
    }

}
