package app.ui.widgets;

import java.util.Vector;

/**
 * Told which entries a MainController removed.
 */
public interface EntryChangeListener {
    void itemsRemoved(Vector items);
}
