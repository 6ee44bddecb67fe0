/*
 * Forwards each action event to sixthActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayF implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayF(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.sixthActionPerformed(e);
    }
}
