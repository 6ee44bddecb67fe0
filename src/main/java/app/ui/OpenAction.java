/*
 * Swing action that passes its event unchanged to the host frame's handleOpen, which holds the
 * logic.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class OpenAction
extends AbstractAction {
    private final MainFrame host;

    OpenAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.host.handleOpen(actionEvent);
    }
}
