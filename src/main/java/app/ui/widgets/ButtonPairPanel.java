/*
 * Lays out a primary and a secondary button in one right-aligned row and gives each button its own
 * listener, built with this panel.
 */
package app.ui.widgets;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with a primary and a secondary button; subclasses give the actions.
 */
public class ButtonPairPanel extends JPanel {
    protected JButton primaryButton = new JButton();
    protected JButton secondaryButton = new JButton();

    public ButtonPairPanel(String primaryText, String secondaryText) {
        super(new FlowLayout(FlowLayout.RIGHT));
        primaryButton.setText(primaryText);
        secondaryButton.setText(secondaryText);
        primaryButton.addActionListener(new PrimaryActionListener(this));
        secondaryButton.addActionListener(new SecondaryActionListener(this));
        // FlowLayout.RIGHT only aligns the row to the right; adding order still sets left-to-right
        // order, so primary stays before secondary.
        add(primaryButton);
        add(secondaryButton);
    }

    public void primaryAction(ActionEvent e) {
    }

    public void secondaryAction(ActionEvent e) {
    }
}
