/*
 * Passes a click on the Open button, with its event, to the owning DetailDialog's open method,
 * which shows a directory chooser.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailOpenListener
implements ActionListener {
    private final DetailDialog owner;

    DetailOpenListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.open(actionEvent);
    }
}
