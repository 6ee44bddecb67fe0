package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DtCloseListener
implements ActionListener {
    private final DetailDialog owner;

    DtCloseListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.close(actionEvent);
    }
}
