package sf.log;

import app.log.CompletionCallback;
import app.log.TaskWorker;

/**
 * A task worker that runs the callbacks handed to it in turn on its own thread.
 */
public class CallbackWorker extends TaskWorker
{
	public CallbackWorker(int capacity)
	{
		super(capacity);
	}

	public void submit(CompletionCallback callback)
	{
		enqueue(callback);
	}

	public void execute(CompletionCallback callback)
	{
		enqueue(callback);
	}
}
