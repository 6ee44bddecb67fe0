/*
 * Receiver for a Vector of names, an ItemSelection, and a request to clear.
 */
package app.ui.widgets;

import java.util.Vector;

import app.config.ItemSelection;

public interface ResultSink {

    void setResults(Vector names);

    void setSelection(ItemSelection sel);

    void clear();
}
