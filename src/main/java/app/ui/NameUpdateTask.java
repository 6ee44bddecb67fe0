/*
 * Relabels the config node at a tree row and then updates the matching title. A node of another
 * type causes a ClassCastException, which is logged.
 */
package app.ui;

import app.log.ErrorLogger;
import app.ui.widgets.ConfigNode;

class NameUpdateTask implements Runnable {
	private final int row;
	private final String text;
	private final TabHost controller;

	NameUpdateTask(TabHost controller, int row, String text) {
		this.controller = controller;
		this.row = row;
		this.text = text;
	}

	public void run() {
		try {
			ConfigNode cn = (ConfigNode) controller.tree.getItemAt(row);
			cn.setLabel(text);
			TabHost.updateTitle(controller, row, text);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
