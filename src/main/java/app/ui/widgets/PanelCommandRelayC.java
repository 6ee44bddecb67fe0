/*
 * Forwards each action event to thirdActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayC implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayC(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.thirdActionPerformed(e);
    }
}
