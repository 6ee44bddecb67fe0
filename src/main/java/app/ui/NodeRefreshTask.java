/*
 * Passes new text for one id to the title, the store and the tree node, in that order. The same
 * number serves both as a row and as a node id.
 */
package app.ui;

import javax.swing.tree.DefaultMutableTreeNode;

import app.log.ErrorLogger;
import app.ui.widgets.ConfigNode;

class NodeRefreshTask implements Runnable {
	private final int row;
	private final String text;
	private final TabHost controller;

	NodeRefreshTask(TabHost controller, int row, String text) {
		this.controller = controller;
		this.row = row;
		this.text = text;
	}

	public void run() {
		try {
			TabHost.updateTitle(controller, row, text);
			controller.store.updateText(row, text, controller.lookupKeys);
			DefaultMutableTreeNode node = controller.tree.getNodeById(row);
			Object o = node.getUserObject();
			// Only config nodes are relabeled and repainted, and the label is written only when it
			// differs from the new text.
			if (o instanceof ConfigNode) {
				ConfigNode cn = (ConfigNode) o;
				String old = cn.getLabel();
				if (!old.equals(text)) {
					cn.setLabel(text);
				}
				controller.tree.refreshNode(node);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
