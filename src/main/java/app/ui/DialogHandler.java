package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;

/**
 * A modal dialog around one component, with OK (the primary hook) and Cancel (the
 * secondary hook). PanelHandler, ViewHandler and NodeEditDialog hook their own listeners.
 */
class DialogHandler extends JDialog {
    boolean accepted;

    DialogHandler(Frame owner, String title, Component content) {
        super(owner, title, true);
        getContentPane().add(content, BorderLayout.CENTER);
        JPanel buttons = new JPanel();
        JButton ok = new JButton("OK");
        ok.addActionListener(primaryListener());
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(secondaryListener());
        buttons.add(ok);
        buttons.add(cancel);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(ok);
        pack();
        setLocationRelativeTo(owner);
    }

    ActionListener primaryListener() {
        return new DialogPrimaryListener(this);
    }

    ActionListener secondaryListener() {
        return new DialogSecondaryListener(this);
    }

    /** OK: the dialog closes, accepted. */
    void handlePrimary(ActionEvent e) {
        accepted = true;
        dispose();
    }

    /** Cancel: the dialog closes. */
    void handleSecondary(ActionEvent e) {
        accepted = false;
        dispose();
    }

    /** Shows the dialog until it closes; true when it was accepted. */
    boolean showDialog() {
        setVisible(true);
        return accepted;
    }
}
