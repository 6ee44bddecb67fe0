/*
 * Modal dialog asking for a name: the OK and Cancel listeners call confirmPressed or
 * cancelPressed, which set the result and close the dialog, so getValue is read once
 * setVisible(true) returns.
 */
package app.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Asks for the name of a new cache entry; getValue() is the name once
 * confirmed, else null.
 */
class CacheEntry extends JDialog {
    final JTextField nameField = new JTextField(20);
    final JButton confirmButton = new JButton("OK");
    final JButton cancelButton = new JButton("Cancel");
    /**
     * Stays null if the window is closed without either button.
     */
    private String value = null;

    CacheEntry(Frame owner, String prompt) {
        super(owner, true);
        confirmButton.addActionListener(new GroupConfirmListener(this));
        cancelButton.addActionListener(new GroupCancelListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(confirmButton);
        buttons.add(cancelButton);
        getContentPane().add(new JLabel(prompt), BorderLayout.NORTH);
        getContentPane().add(nameField, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    String getValue() {
        return value;
    }

    void confirmPressed(ActionEvent e) {
        // Trimmed, so a blank field gives an empty string rather than null, and callers must check
        // for both.
        value = nameField.getText().trim();
        dispose();
    }

    void cancelPressed(ActionEvent e) {
        value = null;
        dispose();
    }
}
