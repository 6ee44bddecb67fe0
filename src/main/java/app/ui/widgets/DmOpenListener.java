package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DmOpenListener
implements ActionListener {
    private final DmPanel owner;

    DmOpenListener(DmPanel dmPanel) {
        this.owner = dmPanel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.open(actionEvent);
    }
}
