/*
 * Builds a modal dialog with a directory field above a file name field and five buttons, each
 * wired through its own listener class to one action method here. Open fills the directory from a
 * chooser, Reset empties both fields, Help shows a fixed message and Close disposes the dialog.
 * Save reads both fields and hands them to ReportSubmitter on a new thread; targetOf lets other
 * classes of the package reach the target.
 */
package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Dialog that saves its target, serialized, into a file: the directory (Open
 * picks it) and the file name. Save hands both to ReportSubmitter.
 */
public class DetailDialog extends JDialog {
    private final Object target;
    JTextField directoryField = new JTextField(24);
    JTextField nameField = new JTextField(24);

    public DetailDialog(Frame owner, Object target) {
        // true makes the dialog modal, so it blocks input to the owner frame while it is shown.
        super(owner, true);
        this.target = target;
        JPanel fields = new JPanel(new GridLayout(2, 1));
        fields.add(directoryField);
        fields.add(nameField);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        String[] labels = {"Open", "Save", "Reset", "Help", "Close"};
        // Labels and listeners are paired by index, so both arrays must keep the same length and
        // order; for example, index 1 pairs Save with DetailSaveListener.
        ActionListener[] listeners = {new DetailOpenListener(this), new DetailSaveListener(this),
            new DetailResetListener(this), new DetailHelpListener(this), new DetailCloseListener(this)};
        for (int i = 0; i < labels.length; i++) {
            JButton b = new JButton(labels[i]);
            b.addActionListener(listeners[i]);
            buttons.add(b);
        }
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    static Object targetOf(DetailDialog dialog) {
        return dialog.target;
    }

    void open(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // If the chooser is cancelled, the directory field keeps its old text.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION)
            directoryField.setText(chooser.getSelectedFile().getPath());
    }

    void save(ActionEvent e) {
        // The field texts are read here on the event thread and passed as an array, directory
        // first; empty fields go through as empty strings. The new thread keeps a slow save from
        // blocking the dialog.
        new Thread(new ReportSubmitter(this, new String[] {directoryField.getText(), nameField.getText()})).start();
    }

    void reset(ActionEvent e) {
        directoryField.setText("");
        nameField.setText("");
    }

    void help(ActionEvent e) {
        JOptionPane.showMessageDialog(this, "Open picks the directory; Save writes the file named below into it.");
    }

    void close(ActionEvent e) {
        dispose();
    }
}
