package app.ui.widgets;

import java.util.Vector;

import javax.swing.JList;
import javax.swing.JScrollPane;

/**
 * Scrolling list of a controller's entries that remembers the entry shown.
 */
class SelectionList extends JScrollPane {
    final JList list = new JList();
    private final Vector entries;
    private Object current = null;

    SelectionList(Vector entries) {
        this.entries = entries;
        setViewportView(list);
        refresh();
    }

    void refresh() {
        list.setListData(entries);
    }

    Vector getSelectedValues() {
        return new Vector(list.getSelectedValuesList());
    }

    boolean isCurrentSelected() {
        return current != null && list.getSelectedValuesList().contains(current);
    }

    /** The entry shown now: the current one while it is listed, else the first. */
    Object getCurrent() {
        if (current == null || !entries.contains(current))
            current = entries.isEmpty() ? null : entries.firstElement();
        return current;
    }

    void setCurrent(Object o) {
        current = o;
    }
}
