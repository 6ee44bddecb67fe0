/*
 * Saves the controller's model to its store, reading both fields when run rather than when queued.
 */
package app.state;

import app.log.CompletionCallback;

class SaveTask implements CompletionCallback {

	private final Controller controller;
	
	SaveTask(Controller controller) {
		this.controller = controller;
	}
	
	public void run(Thread thread) {
            controller.store.save(controller.model);
        }
	
}
