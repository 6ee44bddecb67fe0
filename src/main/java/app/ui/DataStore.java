package app.ui;

import java.util.AbstractList;
import java.util.Vector;

import app.model2.Entry;
import app.model2.Item;
import app.model2.PageItem;
import app.ui4.b.PropertyProvider;
import sf.gui.core.StatusWindow;
import sf.gui.core.Registry;

/**
 * The pages of the tree/tab view, one Entry a row, and the items submitted from it. It is
 * the view's Registry: it knows the view and the window the view works in.
 */
public class DataStore implements Registry {

    private final Vector entries = new Vector();
    private final Vector items = new Vector();
    private final Vector submitted = new Vector();
    private PropertyProvider provider;
    private TreeTabController view;
    private StatusWindow document;
    private OptionsModel options;
    private boolean enabled = true;

    public void register(PropertyProvider provider, TreeTabController view, StatusWindow document) {
        this.provider = provider;
        this.view = view;
        this.document = document;
    }

    /** Makes the document the active one and has the view show the pages. */
    public void activate(StatusWindow document) {
        this.document = document;
        if (view != null) {
            view.replaceItems(new Vector(items));
        }
    }

    /** How many items the view keeps: the history size of the settings. */
    public int getLimit() {
        return provider == null ? 0 : provider.getHistorySize();
    }

    /** Adds a page as the next row and tells the view. */
    public void add(PageItem item, Vector records, Vector children) {
        entries.add(new Entry(item, records, children));
        items.add(item);
        if (view != null) {
            view.insertRecord(entries.size() - 1, item);
        }
    }

    public Entry getEntry(int row) {
        return row >= 0 && row < entries.size() ? (Entry) entries.get(row) : null;
    }

    public AbstractList getItems() {
        return items;
    }

    /** Keeps the nodes loaded under the page as the items of its entry. */
    public void load(PageItem page, Vector nodes, Vector keys) {
        for (int i = 0; i < entries.size(); i++) {
            Entry entry = (Entry) entries.get(i);
            if (entry.getPage() == page && entry.getItems() != null && nodes != null) {
                entry.getItems().removeAllElements();
                entry.getItems().addAll(nodes);
            }
        }
    }

    /** Gives the page of the row a new label and tells the options model. */
    public void updateText(int row, String text, Vector keys) {
        Entry entry = getEntry(row);
        if (entry != null && entry.getPage() != null) {
            entry.getPage().setLabel(text);
        }
        if (options != null) {
            options.setPage(row, text);
        }
    }

    public void onEnabled() {
        enabled = true;
    }

    public void onDisabled() {
        enabled = false;
    }

    public boolean isEnabled() {
        return enabled;
    }

    /** Keeps the item, dropping the oldest beyond the limit. */
    public void submit(Item item, int limit) {
        submitted.add(item);
        while (limit >= 0 && submitted.size() > limit) {
            submitted.remove(0);
        }
    }

    public Vector getSubmitted() {
        return submitted;
    }

    void setOptions(OptionsModel options) {
        this.options = options;
    }
}
