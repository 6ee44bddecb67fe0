package app.ui4;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * A small window to choose a path: a text field that the browse button fills with the
 * URL of the chosen file (OpenFileActionListener), then OK hands the path on to the
 * target as the command of an ActionEvent; Cancel closes the window.
 */
public class PathChooser {

    final JFrame frame;
    final JTextField pathField = new JTextField(30);
    final DirectoryFileFilter directoryFilter = new DirectoryFileFilter();
    private final ActionListener target;

    public PathChooser(String title, ActionListener target) {
        this.target = target;
        frame = new JFrame(title);
        JButton browse = new JButton("...");
        browse.addActionListener(new OpenFileActionListener(this));
        JPanel path = new JPanel(new BorderLayout());
        path.add(pathField, BorderLayout.CENTER);
        path.add(browse, BorderLayout.EAST);
        JButton ok = new JButton("OK");
        ok.addActionListener(new OkActionListener(this));
        JButton cancel = new JButton("Cancel");
        cancel.addActionListener(new CancelActionListener(this));
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(ok);
        buttons.add(cancel);
        frame.getContentPane().add(path, BorderLayout.NORTH);
        frame.getContentPane().add(buttons, BorderLayout.SOUTH);
        frame.pack();
    }

    public void show() {
        frame.setVisible(true);
    }

    /** OK: closes the window and hands the path on. */
    void onOk(ActionEvent e) {
        frame.dispose();
        target.actionPerformed(new ActionEvent(this, ActionEvent.ACTION_PERFORMED, pathField.getText()));
    }

    /** Cancel: closes the window. */
    void onCancel(ActionEvent e) {
        frame.dispose();
    }
}
