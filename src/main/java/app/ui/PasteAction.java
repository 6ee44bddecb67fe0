/*
 * Swing action that passes its event unchanged to the host frame's handlePaste, which holds the
 * logic.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

class PasteAction
extends AbstractAction {
    private final MainFrame host;

    PasteAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        this.host.handlePaste(actionEvent);
    }
}
