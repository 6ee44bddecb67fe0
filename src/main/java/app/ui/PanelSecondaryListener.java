/*
 * Forwards each action event unchanged to the PanelHandler's handleSecondary, so a panel's
 * secondary control can act as an ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSecondaryListener
implements ActionListener {
    private final PanelHandler target;

    PanelSecondaryListener(PanelHandler panelHandler) {
        this.target = panelHandler;
    }

    public void actionPerformed(ActionEvent e) {
        this.target.handleSecondary(e);
    }
}
