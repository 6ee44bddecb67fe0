/*
 * Forwards the open button's click, event unchanged, to OpenSavePanel.open.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OpenButtonListener
implements ActionListener {
    private final OpenSavePanel owner;

    OpenButtonListener(OpenSavePanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.open(actionEvent);
    }
}
