package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DlSecondaryActionListener
implements ActionListener {
    private final DlPanel dialog;

    DlSecondaryActionListener(DlPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.secondaryAction(actionEvent);
    }
}
