/*
 * ActionListener that passes every event unchanged to the owning MainFrame's processAction,
 * keeping no state of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link MainFrame#processAction}.
 */
class ProcessActionForwarder implements ActionListener {

    private final MainFrame owner;

    ProcessActionForwarder(MainFrame owner){
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.processAction(evt);
    }
}
