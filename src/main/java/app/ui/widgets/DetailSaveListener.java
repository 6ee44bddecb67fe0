/*
 * Passes a click on the Save button, with its event, to the owning DetailDialog's save method,
 * which starts the background save.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailSaveListener
implements ActionListener {
    private final DetailDialog owner;

    DetailSaveListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.save(actionEvent);
    }
}
