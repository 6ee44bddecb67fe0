package app.log;

/** A queue of callbacks that one worker thread runs in turn. */
public interface TaskQueue
{
    void enqueue(CompletionCallback callback);
    int pendingCount();
    void shutdown();
}
