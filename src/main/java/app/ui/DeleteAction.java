/*
 * Swing action that passes its event unchanged to the host frame's handleDelete, which holds the
 * delete logic.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class DeleteAction
extends AbstractAction {
    private final MainFrame host;

    DeleteAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.host.handleDelete(actionEvent);
    }
}
