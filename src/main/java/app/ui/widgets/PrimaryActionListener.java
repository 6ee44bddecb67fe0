/*
 * Forwards a click, event unchanged, to ButtonPairPanel.primaryAction.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PrimaryActionListener
implements ActionListener {
    private final ButtonPairPanel dialog;

    PrimaryActionListener(ButtonPairPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.primaryAction(actionEvent);
    }
}
