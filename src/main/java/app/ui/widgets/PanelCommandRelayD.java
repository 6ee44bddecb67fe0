/*
 * Forwards each action event to fourthActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayD implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayD(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.fourthActionPerformed(e);
    }
}
