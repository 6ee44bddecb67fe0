/*
 * Listener holding its owner MainFrame; each action event reads the text of the owner's
 * searchField.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class TextFieldListener implements ActionListener
{
    private final MainFrame owner;

    TextFieldListener(MainFrame owner)
    {
        this.owner = owner;
    }

    public void actionPerformed(ActionEvent ae)
    {
        owner.searchField.getText();
    }
}
