/*
 * Adds the store entry at a row to the tree: its page is wrapped, inserted as a node, and attached
 * to the controller under the page entry's title. A missing entry adds nothing.
 */
package app.ui;

import app.log.ErrorLogger;
import app.model2.Entry;
import app.model2.PageItem;
import app.ui.widgets.NodeWrapper;
import app.ui.widgets.TreeItemNode;

class ItemAddTask implements Runnable {
	private final TabHost controller;
	private final int row;

	ItemAddTask(TabHost controller, int row) {
		this.controller = controller;
		this.row = row;
	}

	public void run() {
		try {
			Entry entry = controller.store.getEntry(row);
			if (null != entry) {
				PageItem item = entry.getPage();
				NodeWrapper c = new NodeWrapper(item, false);
				TreeItemNode node = controller.tree.insertItem(c);
				String s = item.getEntry().title;
				TabHost.attachNode(controller, node, c, s);
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
