/*
 * Forwards each action event to fifthActionPerformed on the PanelController passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelCommandRelayE implements ActionListener {

    private final PanelController panel;

    PanelCommandRelayE(PanelController panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.fifthActionPerformed(e);
    }
}
