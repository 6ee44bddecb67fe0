/*
 * Passes a click on the Help button, with its event, to the owning DetailDialog's help method,
 * which shows the fixed message.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailHelpListener
implements ActionListener {
    private final DetailDialog owner;

    DetailHelpListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.help(actionEvent);
    }
}
