/*
 * Forwards the save button's click, event unchanged, to OpenSavePanel.save.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveButtonListener
implements ActionListener {
    private final OpenSavePanel owner;

    SaveButtonListener(OpenSavePanel panel) {
        this.owner = panel;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.owner.save(actionEvent);
    }
}
