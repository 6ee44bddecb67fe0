/*
 * Adds a finish call to the ListenerCallback setters for items and names.
 */
package app.ui.widgets;

public interface ExtendedCallback extends ListenerCallback {
    void finish();
}
