package app.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import app.ui.widgets.AbstractItem;
import app.ui.widgets.TreeItemNode;
import app.ui4.b.Options;

/**
 * The view's options: whether a tree entry is switched on, and the title and index of the
 * page the store last renamed, told to the listeners as the "page" property.
 */
public class OptionsModel implements Options, SettingsSource {

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private String title;
    private int index = -1;

    public void bindStore(DataStore store) {
        store.setOptions(this);
    }

    public boolean isEnabled(TreeItemNode node) {
        return node != null && ((AbstractItem) node.getUserObject()).isEnabled();
    }

    public void addListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public String getTitle() {
        return title;
    }

    public int getIndex() {
        return index;
    }

    /** Called by the bound store when the page at the row gets a new title. */
    void setPage(int row, String text) {
        String old = title;
        title = text;
        index = row;
        listeners.firePropertyChange("page", old, text);
    }
}
