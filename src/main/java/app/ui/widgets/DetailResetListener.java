/*
 * Passes a click on the Reset button, with its event, to the owning DetailDialog's reset method,
 * which empties both text fields.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailResetListener
implements ActionListener {
    private final DetailDialog owner;

    DetailResetListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.reset(actionEvent);
    }
}
