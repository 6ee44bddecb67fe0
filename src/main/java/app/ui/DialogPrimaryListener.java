/*
 * Forwards each action event unchanged to the DialogHandler's handlePrimary, so a dialog's primary
 * control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogPrimaryListener
implements ActionListener {
    private final DialogHandler target;

    DialogPrimaryListener(DialogHandler dialogHandler) {
        this.target = dialogHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handlePrimary(e);
    }
}
