/*
 * Right-aligned panel whose open and save buttons reach open and save through OpenSavePanel's
 * button listeners. Both methods are empty here, so a subclass overrides them to act.
 */
package app.ui.widgets;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * Panel with an open and a save button; subclasses give the actions.
 */
public class OpenSavePanel extends JPanel {
    protected JButton openButton = new JButton();
    protected JButton saveButton = new JButton();

    public OpenSavePanel(String openText, String saveText) {
        super(new FlowLayout(FlowLayout.RIGHT));
        openButton.setText(openText);
        saveButton.setText(saveText);
        openButton.addActionListener(new OpenButtonListener(this));
        saveButton.addActionListener(new SaveButtonListener(this));
        add(openButton);
        add(saveButton);
    }

    /**
     * Called with the open button's event; does nothing unless overridden.
     */
    public void open(ActionEvent e) {
    }

    public void save(ActionEvent e) {
    }
}
