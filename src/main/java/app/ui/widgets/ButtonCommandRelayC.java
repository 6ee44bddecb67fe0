/*
 * Forwards each action event to thirdActionPerformed on the BaseActionButton passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayC implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayC(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.thirdActionPerformed(e);
    }
}
