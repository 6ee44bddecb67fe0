/*
 * Loads a message's children into the given vector through the controller's store, tells the tree
 * its structure changed, then repaints each child under the message's tree node. Any exception is
 * logged and ends the run.
 */
package app.ui;

import java.util.Vector;

import javax.swing.tree.DefaultMutableTreeNode;

import app.log.ErrorLogger;
import app.model2.PageItem;
import app.ui.widgets.TreeItemNode;

class ChildrenRefreshTask implements Runnable {
	private final PageItem message;
	private final Vector nodes;
	private final TabHost controller;

	ChildrenRefreshTask(TabHost controller, PageItem message, Vector nodes) {
		this.controller = controller;
		this.message = message;
		this.nodes = nodes;
	}

	public void run() {
		try {
			controller.store.load(message, nodes, controller.lookupKeys);
			controller.tree.treeDidChange();
			// refresh every child of the message's node
			if ((null != nodes) && (nodes.size() > 0)) {
				// The node is looked up by the message's ticks value, so that value must match the
				// id the tree gave the node.
				DefaultMutableTreeNode node = controller.tree
						.getNodeById(message.getTicks());
				int len = node.getChildCount();
				for (int o = 0; o < len; o++) {
					TreeItemNode each = (TreeItemNode) node.getChildAt(o);
					controller.tree.refreshNode(each);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
