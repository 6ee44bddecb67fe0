package app.log;

/** A piece of work that a TaskWorker runs on its own thread. */
public interface CompletionCallback
{
    void run(Thread thread);
}
