/*
 * Forwards each action event to secondActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayB implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayB(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.secondActionPerformed(e);

    }
}
