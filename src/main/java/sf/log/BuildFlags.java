package sf.log;

import app.log.CompletionCallback;
import app.log.TaskWorker;

/**
 * Runs the queued callbacks one after another on its own thread.
 */
public class BuildFlags extends TaskWorker {

    public BuildFlags(int capacity) {
        super(capacity);
    }

    public void execute(CompletionCallback callback) {
        enqueue(callback);
    }
}
