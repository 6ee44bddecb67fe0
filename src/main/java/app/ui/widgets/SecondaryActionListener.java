/*
 * Forwards a click, event unchanged, to ButtonPairPanel.secondaryAction.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SecondaryActionListener
implements ActionListener {
    private final ButtonPairPanel dialog;

    SecondaryActionListener(ButtonPairPanel dialog) {
        this.dialog = dialog;
    }

    @Override
    public void actionPerformed(ActionEvent actionEvent) {
        this.dialog.secondaryAction(actionEvent);
    }
}
