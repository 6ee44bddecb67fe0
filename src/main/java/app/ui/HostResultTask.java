/*
 * Applies a finished lookup on the event thread. The resolved host and its formatted domain are
 * added to the group model first, so the node refresh and the owner's name update that follow see
 * the new entry.
 */
package app.ui;

import app.log.ErrorLogger;

class HostResultTask implements Runnable {
	private final HostLookupTask task;
	private final String host;
	private final String name;

	HostResultTask(HostLookupTask task, String host, String name) {
		this.task = task;
		this.host = host;
		this.name = name;
	}

	public void run() {
		try {
			HostLookupTask.getModel(task).addEntry(host, name);
			/* next the node */
			HostLookupTask.getOwner(task).tree.refreshNode(HostLookupTask
					.getNode(task));
			HostLookupTask.getOwner(task).applyName(HostLookupTask.getModel(task)
					.getName());
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
