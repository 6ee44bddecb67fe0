package app.ui.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JMenuItem;

import app.ui.ActionKeys;

/**
 * Menu item that is enabled or disabled with its action's state property.
 */
public class MenuItem extends JMenuItem implements PropertyChangeListener {

    public void propertyChange(PropertyChangeEvent e) {
        if (!ActionKeys.STATE_PROPERTY.equals(e.getPropertyName()))
            return;
        setEnabled(!ActionKeys.DISABLED.equals(e.getNewValue()));
    }
}
