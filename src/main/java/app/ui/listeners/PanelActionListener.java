package app.ui.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import app.log.ErrorLogger;

/**
 * Simple delegate that forwards action events to {@code MainPanel}.
 */
class PanelActionListener implements ActionListener {
	private final MainPanel panel;

	PanelActionListener(final MainPanel panel) {
		this.panel = panel;
	}

	/**
	 * Invoked when an action occurs.
	 */
	public void actionPerformed(final ActionEvent e) {
		try {
			MainPanel.handleAction(this.panel);
		} catch (Exception ex) {
			ErrorLogger.log(ex);
		}
	}
}
