/*
 * Removes a vector through the controller's store when run, reading the store field at run time
 * rather than when queued.
 */
package app.state;

import java.util.Vector;

import app.log.CompletionCallback;

class RemoveVectorTask implements CompletionCallback {

	private final Vector vector;
	private final Controller controller;
	
	RemoveVectorTask(Controller controller, Vector v) {
		this.controller = controller;
		vector = v;
	}
	
	public void run(Thread thread) {
            controller.store.removeVector(vector);
        }
	
}
