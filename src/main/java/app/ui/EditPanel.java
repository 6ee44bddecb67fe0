/*
 * Keeps the window's open item names as a list model shown in a list with multiple selection,
 * holding each name at most once. Open and close are the same as add and remove. The selection
 * methods work by name and ignore names not in the list.
 */
package app.ui;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The items open in the window, by name, with their selection. New items are added, existing
 * ones opened; either leaves by remove (deleted) or close.
 */
class EditPanel extends JPanel {

    final DefaultListModel names = new DefaultListModel();
    final JList list = new JList(names);

    EditPanel() {
        super(new BorderLayout());
        // Multiple intervals let selectItem add to the selection instead of replacing it.
        list.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        add(new JScrollPane(list), BorderLayout.CENTER);
    }

    void addItem(String name) {
        // Adding a name already present does nothing, so no name is ever listed twice.
        if (!names.contains(name)) {
            names.addElement(name);
        }
    }

    void openItem(String name) {
        addItem(name);
    }

    void addItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            addItem((String) items.get(i));
        }
    }

    void openItems(Vector items) {
        addItems(items);
    }

    void removeItem(String name) {
        // removeElement drops the first match, which with unique names is the only one; an unknown
        // name is ignored.
        names.removeElement(name);
    }

    void closeItem(String name) {
        removeItem(name);
    }

    void selectItem(String name) {
        int i = names.indexOf(name);
        if (i >= 0) {
            list.addSelectionInterval(i, i);
        }
    }

    /** Selects the item of that file alone, as the window's file tree. */
    void selectFile(String name) {
        // Clearing first makes the named item the only selection; if the name is absent, nothing
        // stays selected.
        list.clearSelection();
        selectItem(name);
    }

    void deselectItem(String name) {
        int i = names.indexOf(name);
        if (i >= 0) {
            list.removeSelectionInterval(i, i);
        }
    }

    void selectItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            selectItem((String) items.get(i));
        }
    }

    void deselectItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            deselectItem((String) items.get(i));
        }
    }
}
