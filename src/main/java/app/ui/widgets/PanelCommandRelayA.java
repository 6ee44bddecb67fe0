/*
 * Forwards each action event to firstActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayA implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayA(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.firstActionPerformed(e);
    }
}
