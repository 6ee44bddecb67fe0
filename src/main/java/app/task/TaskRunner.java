/*
 * Feeds Runnables to one static worker; call submit only before shutdown discards it.
 */
package app.task;

import app.ui3.RunnableWorker;

public class TaskRunner {

	private static RunnableWorker queue = new RunnableWorker();

	public static void shutdown() {
		queue.stop();
		queue = null;
	}

	public static void submit(Runnable pRunnable) {
		queue.enqueue(pRunnable);
	}
}
