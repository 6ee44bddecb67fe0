/*
 * Forwards each action event to fourthActionPerformed on the BaseActionButton passed in, one of
 * six relays to its numbered handlers.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ButtonCommandRelayD implements ActionListener {

    private final BaseActionButton panel;

    ButtonCommandRelayD(BaseActionButton panel) {
        this.panel = panel;
    }

    public void actionPerformed(ActionEvent e) {
        panel.fourthActionPerformed(e);
    }
}
