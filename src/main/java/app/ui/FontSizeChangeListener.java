/*
 * On an action event, parses the font size box's selected item as an int and passes it to the
 * owner's editor.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FontSizeChangeListener implements ActionListener
{
    private final MainFrame owner;

    FontSizeChangeListener(MainFrame owner)
    {
        this.owner = owner;
    }

    /**
     * Apply the font size selected in the box.
     */
    public void actionPerformed(ActionEvent ae)
    {
        int size;
        try {
            Object obj = owner.fontSizeBox.getSelectedItem();
            // Non-numeric text such as 12pt makes parseInt throw, and the handler returns without
            // changing the size.
            size = Integer.parseInt(obj.toString());

        } catch (NumberFormatException nfex) {
            return;
        }
        owner.getEditor().setFontSize(size);
    }
}
