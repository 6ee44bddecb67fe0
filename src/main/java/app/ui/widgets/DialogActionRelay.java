/*
 * Forwards each action event it receives to dialogActionPerformed on the MainController passed to
 * the constructor.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DialogActionRelay implements ActionListener {

	private final MainController controller;

	DialogActionRelay(MainController panel) {
		this.controller = panel;
	}

	public void actionPerformed(ActionEvent e) {
		controller.dialogActionPerformed(e);
	}
}
