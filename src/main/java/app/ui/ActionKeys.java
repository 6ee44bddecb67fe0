package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * An action with a state (normal, disabled or selected), a normal and a selected icon, and a
 * listener that does its work. Buttons and menu items follow the state through STATE_PROPERTY.
 */
public class ActionKeys extends AbstractAction {

    public static final String NORMAL = "normal";
    public static final String DISABLED = "disabled";
    public static final String SELECTED = "selected";

    // the state values are the same Strings, so that identity tests hold for both names
    public static final String STATE_NORMAL = NORMAL;
    public static final String STATE_DISABLED = DISABLED;
    public static final String STATE_SELECTED = SELECTED;

    public static final String STATE_PROPERTY = "state";

    /** Key of the text shown while the action is selected. */
    public static final String NAME_KEY = "selectedName";

    /** Name of the console action. */
    public static final String CONSOLE = "console";

    private static int height = 24;

    private final Icon normalIcon;
    private final Icon selectedIcon;
    private final ActionListener listener;
    private String state = NORMAL;

    public ActionKeys(String text, Icon icon, Icon selectedIcon, ActionListener listener) {
        super(text, icon);
        this.normalIcon = icon;
        this.selectedIcon = selectedIcon;
        this.listener = listener;
    }

    /** The icon height of the toolbar buttons. */
    public static int getHeight() {
        return height;
    }

    public void actionPerformed(ActionEvent e) {
        if (listener != null) {
            listener.actionPerformed(e);
        }
    }

    /** The icon of the current state. */
    public Icon getIcon() {
        if (state == SELECTED && selectedIcon != null) {
            return selectedIcon;
        }
        return normalIcon;
    }

    public Icon getSelectedIcon() {
        return selectedIcon;
    }

    public Icon getNormalIcon() {
        return normalIcon;
    }

    public String getText() {
        return (String) getValue(NAME);
    }

    public String getSelection() {
        return state;
    }

    public void setState(String newState) {
        String old = state;
        state = newState;
        firePropertyChange(STATE_PROPERTY, old, newState);
    }
}
