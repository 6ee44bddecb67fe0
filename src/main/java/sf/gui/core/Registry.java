package sf.gui.core;

import app.model2.Entry;
import app.model2.Item;
import app.ui.TreeTabController;
import app.ui4.b.PropertyProvider;

/** Holds the pages a tree/tab view shows, and the view and window they are shown in. */
public interface Registry {

    void register(PropertyProvider provider, TreeTabController view, StatusWindow document);

    void activate(StatusWindow document);

    Entry getEntry(int row);

    void submit(Item item, int limit);
}
