/*
 * Forwards each action event unchanged to the PanelHandler's handlePrimary, so a panel's primary
 * control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelPrimaryListener
implements ActionListener {
    private final PanelHandler target;

    PanelPrimaryListener(PanelHandler panelHandler) {
        this.target = panelHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handlePrimary(e);
    }
}
