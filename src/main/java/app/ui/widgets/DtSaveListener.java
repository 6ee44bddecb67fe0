package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DtSaveListener
implements ActionListener {
    private final DetailDialog owner;

    DtSaveListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.save(actionEvent);
    }
}
