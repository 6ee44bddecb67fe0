/*
 * Forwards each action event to onAction on the ActionToolButton passed to the constructor.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolCommandRelay implements ActionListener {

    private final ActionToolButton button;

    ToolCommandRelay(ActionToolButton button) {
        this.button = button;
    }

    public void actionPerformed(ActionEvent event) {
        button.onAction(event);
    }
}
