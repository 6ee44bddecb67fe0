/*
 * Item listener that gives a ModeToggleButton a lowered border only while it is selected and
 * removes the border when it is deselected. getBorder computes the same choice without applying
 * it, and getPadding and getRatio expose the button's margin and a fixed 0.5.
 */
package app.ui.widgets;

import java.awt.Insets;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComponent;
import javax.swing.border.Border;

class BorderToggleListener implements ItemListener {

    private final ModeToggleButton button;

    public BorderToggleListener(ModeToggleButton button) {
        this.button = button;
    }

    public float getRatio() {
        return 0.5f;
    }

    public Insets getPadding() {
        return ModeToggleButton.marginOf(button);
    }

    public Border getBorder() {
        boolean flag = false;
        if (flag)
            return ModeToggleButton.loweredBorderOf(button);
        else {
            if (!button.isSelected())
                return null;
        }
        return ModeToggleButton.loweredBorderOf(button);
    }

    public void itemStateChanged(ItemEvent e) {
        boolean flag = false;

        JComponent cmp = button;
        Border border;

        if (flag) {
            border = ModeToggleButton.loweredBorderOf(button);
        } else {
            if (!button.isSelected())
                border = null;
            else
                border = ModeToggleButton.loweredBorderOf(button);
        }
        // Runs on each selection change, so the border follows the button's current selected state
        // rather than anything carried in the event.
        cmp.setBorder(border);
    }

} // /BorderToggleListener
