package app.ui;

import java.awt.Component;

/**
 * Repaints the specified component and nulls out an object reference.
 */
class ClearAndRepaint implements Runnable {

    private final Component component;

    private final MainFrame owner;

    ClearAndRepaint(MainFrame owner, Component comp){
        this.owner = owner;
        this.component = comp;
    }

    public void run() {

        owner.highlight = null;
        component.repaint();

    }
}
