/*
 * Lets the user strike names from the saved list: the constructor copies the names into kept,
 * Remove moves the selected ones from kept to removed, and Close only disposes of the dialog.
 * Nothing reaches the saved names or their store until apply() runs.
 */
package app.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import app.ui.widgets.StringComboModel;

/**
 * Shows the saved names; the user removes some of them, and apply() takes
 * the removals into the names and their store.
 */
class ListDialog extends JDialog implements ActionListener {
    private final StringComboModel savedNames;
    private final NameStore savedStore;
    private final Vector kept = new Vector();
    private final Vector removed = new Vector();
    final JList list = new JList();
    final JButton removeButton = new JButton("Remove");
    final JButton closeButton = new JButton("Close");

    ListDialog(JFrame frame, StringComboModel savedNames, NameStore savedStore, int options) {
        super(frame, true);
        this.savedNames = savedNames;
        this.savedStore = savedStore;
        // The combo model's SPACE placeholder is left out, so it can't be picked or removed.
        for (int i = 0; i < savedNames.getSize(); i++)
            if (!StringComboModel.SPACE.equals(savedNames.getElementAt(i)))
                kept.add(savedNames.getElementAt(i));
        list.setSelectionMode(options);
        list.setListData(kept);
        removeButton.addActionListener(this);
        closeButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(removeButton);
        buttons.add(closeButton);
        getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        pack();
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == removeButton) {
            List selected = list.getSelectedValuesList();
            // removeAll drops every equal entry, so a name that is listed twice leaves the list in
            // one step.
            kept.removeAll(selected);
            removed.addAll(selected);
            list.setListData(kept);
        } else {
            dispose();
        }
    }

    void apply() {
        // When nothing was removed, the store file is not rewritten.
        if (removed.isEmpty())
            return;
        for (int i = 0; i < removed.size(); i++)
            savedNames.removeElement(removed.elementAt(i));
        // The store gets the model's whole remaining list; NameStore.setNames leaves out blank
        // names.
        savedStore.setNames(savedNames.getItems());
        // Cleared so that a second apply() does nothing.
        removed.clear();
    }
}
