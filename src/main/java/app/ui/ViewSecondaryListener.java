/*
 * Forwards each action event unchanged to the ViewHandler's handleSecondary, so a view's secondary
 * control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewSecondaryListener
implements ActionListener {
    private final ViewHandler target;

    ViewSecondaryListener(ViewHandler viewHandler) {
        this.target = viewHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handleSecondary(e);
    }
}
