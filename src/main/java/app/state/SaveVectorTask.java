/*
 * Saves a vector through the controller's store when run; the same Vector instance is kept, so
 * changes made before the task runs are included.
 */
package app.state;

import java.util.Vector;

import app.log.CompletionCallback;

class SaveVectorTask implements CompletionCallback {

    private final Vector vector;
    private final Controller controller;

    SaveVectorTask(Controller controller, Vector v) {
        this.controller = controller;
        this.vector = v;
    }

    public void run(Thread thread) {
        controller.store.saveVector(vector);
    }
}
