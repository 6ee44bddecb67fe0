/*
 * ActionListener that passes every event unchanged to the owning MainFrame's relayAction, keeping
 * no state of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link MainFrame#relayAction}.
 */
class RelayActionForwarder implements ActionListener {

    private final MainFrame owner;

    RelayActionForwarder(MainFrame owner){
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.relayAction(evt);
    }
}
