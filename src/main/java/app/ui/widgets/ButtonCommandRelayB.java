/*
 * Forwards each action event to secondActionPerformed on the BaseActionButton passed in, one of
 * six relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayB implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayB(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.secondActionPerformed(e);

    }
}
