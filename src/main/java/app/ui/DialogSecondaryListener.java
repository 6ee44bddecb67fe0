/*
 * Forwards each action event unchanged to the DialogHandler's handleSecondary, so a dialog's
 * secondary control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogSecondaryListener
implements ActionListener {
    private final DialogHandler target;

    DialogSecondaryListener(DialogHandler dialogHandler) {
        this.target = dialogHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handleSecondary(e);
    }
}
