/*
 * Removes one object through the controller's store when run; the store field is read at run time,
 * not when the task is queued.
 */
package app.state;

import app.log.CompletionCallback;

class RemoveObjectTask implements CompletionCallback {

	private final Object object;
	private final Controller controller;
	
	RemoveObjectTask(Controller controller, Object object) {
		this.controller = controller;
		this.object = object;
	}
	
	public void run(Thread thread) {
            controller.store.removeObject(object);
        }
	
}
