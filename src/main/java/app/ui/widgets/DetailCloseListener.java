/*
 * Passes a click on the Close button, with its event, to the owning DetailDialog's close method,
 * which disposes the dialog.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DetailCloseListener
implements ActionListener {
    private final DetailDialog owner;

    DetailCloseListener(DetailDialog detailDialog) {
        this.owner = detailDialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.close(actionEvent);
    }
}
