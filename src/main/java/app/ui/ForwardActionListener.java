/*
 * Forwards each action event unchanged to the owner's activate method, so the event's source
 * triggers activation.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ForwardActionListener implements ActionListener
{
    private final MainFrame owner;

    ForwardActionListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.activate(ae);
    }
}
