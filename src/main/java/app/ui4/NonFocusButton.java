/*
 * JButton that keyboard focus traversal skips. Outside code can build it only through the Marker
 * constructor, because the single-argument constructor is private.
 */
package app.ui4;

import javax.swing.JButton;

class NonFocusButton extends JButton {
    private NonFocusButton(ActionComponentFactory act) {
    }

    public boolean isFocusTraversable() {
        return false;
    }

    NonFocusButton(ActionComponentFactory act, Marker marker) {
        this(act);
    }
}
