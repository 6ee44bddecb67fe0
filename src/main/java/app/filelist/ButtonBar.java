/*
 * Lays out command buttons left to right with 2-pixel gaps, wires each to its listener and
 * remembers them in order; the shared etched and padded border is only handed out through
 * getButtonBorder.
 */
package app.filelist;

import java.awt.FlowLayout;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.border.Border;

/**
 * Row of command buttons that share one border.
 */
class ButtonBar extends JPanel {
    /**
     * The buttons in the order they were added; getButtons returns this same Vector, not a copy.
     */
    private final Vector buttons = new Vector();
    private final Border buttonBorder = BorderFactory.createCompoundBorder(
            BorderFactory.createEtchedBorder(), BorderFactory.createEmptyBorder(2, 6, 2, 6));

    ButtonBar() {
        super(new FlowLayout(FlowLayout.LEFT, 2, 2));
    }

    JButton addButton(String text, ActionListener listener) {
        JButton button = new JButton(text);
        button.addActionListener(listener);
        buttons.add(button);
        add(button);
        return button;
    }

    Border getButtonBorder() {
        return buttonBorder;
    }

    Vector getButtons() {
        return buttons;
    }
}
