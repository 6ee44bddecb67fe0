/*
 * Forwards each action event unchanged to NodeEditDialog.handleSecondary, so the dialog's
 * secondary control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeEditSecondaryListener
implements ActionListener {
    private final NodeEditDialog target;

    NodeEditSecondaryListener(NodeEditDialog nodeEditDialog) {
        this.target = nodeEditDialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handleSecondary(e);
    }
}
