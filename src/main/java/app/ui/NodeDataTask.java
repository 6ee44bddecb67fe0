/*
 * Stores new text as the data value of the config node at a tree row. If that row holds another
 * node type, the cast fails and the exception is logged.
 */
package app.ui;

import app.log.ErrorLogger;
import app.ui.widgets.ConfigNode;

class NodeDataTask implements Runnable {
	private final int row;
	private final String text;
	private final TabHost controller;

	NodeDataTask(TabHost controller, int row, String text) {
		this.controller = controller;
		this.row = row;
		this.text = text;
	}

	public void run() {
		try {
			ConfigNode cn = (ConfigNode) controller.tree.getItemAt(row);
			cn.getData().setValue(text);
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
