/*
 * Swing action that passes its event unchanged to the host frame's handleSave, which holds the
 * logic.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class SaveAction
extends AbstractAction {
    private final MainFrame host;

    SaveAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.host.handleSave(actionEvent);
    }
}
