package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DmSaveListener
implements ActionListener {
    private final DmPanel owner;

    DmSaveListener(DmPanel dmPanel) {
        this.owner = dmPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.save(actionEvent);
    }
}
