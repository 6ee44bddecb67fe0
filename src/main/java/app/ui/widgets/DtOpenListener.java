package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DtOpenListener
implements ActionListener {
    private final DetailDialog owner;

    DtOpenListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.open(actionEvent);
    }
}
