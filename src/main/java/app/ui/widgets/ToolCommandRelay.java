package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolCommandRelay implements ActionListener {

    private final ActionToolButton list;

    ToolCommandRelay(ActionToolButton list) {
        this.list = list;
    }

    public void actionPerformed(ActionEvent event) {
        list.onAction(event);
    }
}
