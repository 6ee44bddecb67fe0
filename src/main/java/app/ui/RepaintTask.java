/*
 * Runnable that only calls repaint on the component given at construction, for use wherever a task
 * object is needed.
 */
package app.ui;

import java.awt.Component;

/**
 * Repaints the component.
 */
class RepaintTask implements Runnable {

    private final Component component;

    RepaintTask(Component component) {
        this.component = component;
    }

    public void run() {

        component.repaint();
    }

}
