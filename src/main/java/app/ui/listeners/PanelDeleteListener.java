package app.ui.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to the main panel's delete handler.
 */
class PanelDeleteListener implements ActionListener {
    private final MainPanel panel;

    PanelDeleteListener(final MainPanel panel) {
        this.panel = panel;
    }

    /**
     * Invoked when an action occurs.
     */
    public void actionPerformed(final ActionEvent e) {
        MainPanel.handleDelete(this.panel);
    }
}
