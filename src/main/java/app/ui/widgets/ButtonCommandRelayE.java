/*
 * Forwards each action event to fifthActionPerformed on the BaseActionButton passed in, one of six
 * relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayE implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayE(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.fifthActionPerformed(e);
    }
}
