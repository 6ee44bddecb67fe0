/*
 * Forwards each action event unchanged to NodeEditDialog.handlePrimary, so the dialog's primary
 * control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class NodeEditPrimaryListener
implements ActionListener {
    private final NodeEditDialog target;

    NodeEditPrimaryListener(NodeEditDialog nodeEditDialog) {
        this.target = nodeEditDialog;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handlePrimary(e);
    }
}
