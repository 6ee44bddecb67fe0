/*
 * ActionListener that passes every event unchanged to the owning MainFrame's handleAction, keeping
 * no state of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link MainFrame#handleAction}.
 */
class HandleActionForwarder implements ActionListener {

    private final MainFrame owner;

    HandleActionForwarder(MainFrame owner){
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.handleAction(evt);
    }
}
