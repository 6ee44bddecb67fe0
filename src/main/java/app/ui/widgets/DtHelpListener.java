package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DtHelpListener
implements ActionListener {
    private final DetailDialog owner;

    DtHelpListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.help(actionEvent);
    }
}
