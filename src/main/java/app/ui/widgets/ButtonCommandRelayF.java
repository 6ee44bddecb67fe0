/*
 * Forwards each action event to sixthActionPerformed on the BaseActionButton passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayF implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayF(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.sixthActionPerformed(e);
    }
}
