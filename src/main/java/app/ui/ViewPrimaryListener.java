/*
 * Forwards each action event unchanged to the ViewHandler's handlePrimary, so a view's primary
 * control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ViewPrimaryListener
implements ActionListener {
    private final ViewHandler target;

    ViewPrimaryListener(ViewHandler viewHandler) {
        this.target = viewHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handlePrimary(e);
    }
}
