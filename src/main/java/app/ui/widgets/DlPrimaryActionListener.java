package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlPrimaryActionListener
implements ActionListener {
    private final DlPanel dialog;

    DlPrimaryActionListener(DlPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.primaryAction(actionEvent);
    }
}
