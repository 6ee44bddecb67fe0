/*
 * Passes each focus-gained event to fieldFocusGained on the PanelController; focus-lost events use
 * FocusAdapter's empty default.
 */
package app.ui.widgets;

import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;

class PanelFocusGainedRelay extends FocusAdapter {

    private final PanelController panel;

    PanelFocusGainedRelay(PanelController panel) {
        this.panel = panel;
    }

    public void focusGained(FocusEvent e) {
        panel.fieldFocusGained(e);
    }
}
