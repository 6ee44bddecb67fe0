/*
 * Modal dialog that lists a Vector of entries in a SelectionList, with a directory field filled
 * through FileChooserListener and Remove and Close buttons. Both buttons go through
 * DialogActionRelay to dialogActionPerformed. Remove posts a RemoveEntriesTask; any other source
 * disposes the dialog. The task removes the selected values from the same Vector the list shows,
 * then calls itemsRemoved through changeListener, which reloads the list from that Vector.
 */
package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import sf.f.messages.LocalizedMessages;

/**
 * Dialog that picks a directory (Browse) and keeps a list of entries, from
 * which the selected ones can be removed.
 */
public class MainController extends JDialog implements EntryChangeListener {
    LocalizedMessages messages = LocalizedMessages.getInstance();
    JTextField directoryField = new JTextField(24);
    JButton browseButton = new JButton("...");
    JButton removeButton = new JButton("Remove");
    JButton closeButton = new JButton("Close");
    JLabel itemLabel = new JLabel(" ");
    Vector entries;
    SelectionList selectionList;
    /**
     * RemoveEntriesTask reports removals through this field, so a replacement listener must
     * refresh selectionList itself or the list keeps showing removed entries.
     */
    EntryChangeListener changeListener = this;

    public MainController(Frame owner, Vector entries) {
        // Passing true makes the dialog modal to its owner frame.
        super(owner, true);
        this.entries = entries;
        // The list holds the same Vector, so removals through entries appear once refresh is
        // called.
        selectionList = new SelectionList(entries);
        browseButton.addActionListener(new FileChooserListener(this, this));
        removeButton.addActionListener(new DialogActionRelay(this));
        closeButton.addActionListener(new DialogActionRelay(this));
        JPanel top = new JPanel(new BorderLayout());
        top.add(directoryField, BorderLayout.CENTER);
        top.add(browseButton, BorderLayout.EAST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(itemLabel);
        buttons.add(removeButton);
        buttons.add(closeButton);
        getContentPane().add(top, BorderLayout.NORTH);
        getContentPane().add(selectionList, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public String getDirectory() {
        return directoryField.getText();
    }

    void dialogActionPerformed(ActionEvent e) {
        // Removal is deferred with invokeLater so it runs after this event has been handled; every
        // other source, here the Close button, disposes.
        if (e.getSource() == removeButton)
            SwingUtilities.invokeLater(new RemoveEntriesTask(this));
        else
            dispose();
    }

    public void itemsRemoved(Vector items) {
        // The removed items are not used; the whole list is reloaded from the shared Vector.
        selectionList.refresh();
    }

    void showMessage(String s) {
        JOptionPane.showMessageDialog(this, s);
    }

    void showItem(Object o) {
        selectionList.setCurrent(o);
        // A null entry shows a single space, the same text the label starts with.
        itemLabel.setText(o == null ? " " : o.toString());
    }
}
