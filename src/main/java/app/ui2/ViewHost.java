/*
 * Services a view gives its Presenter: the AWT Frame, key-based permission checks, item lists and
 * search, status, opening Nodes, showing Selections, formatting items.
 */
package app.ui2;

import java.awt.Frame;
import java.util.Vector;

import app.settings.Node;
import app.settings.Selection;

public interface ViewHost {
    Frame getFrame();

    boolean isAllowed(String key);

    String getName();

    Vector getItems();

    String getStatus();

    Vector findItems(String query);

    void open(Node node);

    void display(Selection target);

    String formatItems(Vector items, String prefix, String suffix);
}
