/*
 * Swing action that passes its event unchanged to the host frame's handleNew, which holds the
 * logic.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class NewAction
extends AbstractAction {
    private final MainFrame host;

    NewAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.host.handleNew(actionEvent);
    }
}
