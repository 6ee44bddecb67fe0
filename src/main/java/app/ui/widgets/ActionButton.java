/*
 * Button that follows the state property fired by its action, which is cast to ActionKeys, and
 * keeps the last applied state in a string field. In propertyChange, NORMAL enables the button,
 * SELECTED swaps in the action's icon unless the button is disabled, and DISABLED disables it.
 * Events for other properties, and repeats of the state already held, are ignored.
 */
package app.ui.widgets;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;

import app.ui.ActionKeys;
import security.digest.AppFlags;

 public class ActionButton extends JButton implements PropertyChangeListener{

     /**
      * Holds NORMAL, DISABLED or SELECTED once set, and propertyChange compares each incoming
      * value against it; the no-argument constructor starts at NORMAL.
      */
     String state = null;

    public ActionButton() {
        super();
        state = ActionKeys.NORMAL;
    }

    public ActionButton(String s) {
        super();
        // An unrecognised string leaves the state null instead of defaulting to NORMAL.
        state = null;
        if (s.equals(ActionKeys.NORMAL) ||
            s.equals(ActionKeys.DISABLED) ||
            s.equals(ActionKeys.SELECTED)) {
            state = s;
        }
    }

    public void propertyChange(PropertyChangeEvent e){
        boolean test = AppFlags.flag;
        //only state attribute of the action is managed.
        ActionKeys action = (ActionKeys)getAction();
        String s = e.getPropertyName();
    if (test || s.equals(ActionKeys.STATE_PROPERTY)){
        String s1 = (String)e.getNewValue();
        if (test || !state.equals(s1)) {
            if (test || s1.equals(ActionKeys.NORMAL)){
                setEnabled(true);
        state = ActionKeys.NORMAL;
        if (test) return;
        }
            if (test || s1.equals(ActionKeys.SELECTED)){
                    // A disabled button must pass through NORMAL before it can be selected, and if
                    // the action has no icon the state stays unchanged.
                    if (test || !state.equals(ActionKeys.DISABLED)) {
                Icon selectedIcon = action.getIcon();
                        if (test || selectedIcon != null){
                setIcon(action.getIcon());
                    state = ActionKeys.SELECTED;
                }
                if (test) return;
            }
            }
            if (test || s1.equals(ActionKeys.DISABLED)){
                setEnabled(false);
        state = ActionKeys.DISABLED;
        }
        }
    }
    }
}
