/*
 * ActionListener that passes every event unchanged to the owning MainFrame's dispatchAction,
 * keeping no state of its own.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to {@link MainFrame#dispatchAction}.
 */
class DispatchActionForwarder implements ActionListener {

    private final MainFrame owner;

    DispatchActionForwarder(MainFrame owner){
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent evt) {

        owner.dispatchAction(evt);
    }

}
