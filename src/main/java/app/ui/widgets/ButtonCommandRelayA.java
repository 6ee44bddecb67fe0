/*
 * Forwards each action event to firstActionPerformed on the BaseActionButton passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayA implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayA(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.firstActionPerformed(e);
    }
}
