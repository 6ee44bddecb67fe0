/*
 * Receives an item Vector and primary and secondary names through separate setters.
 */
package app.ui.widgets;

import java.util.Vector;

public interface ListenerCallback {

    void setItems(Vector items);
    void setPrimaryName(String s);
    void setSecondaryName(String s);
}
