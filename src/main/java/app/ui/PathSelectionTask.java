/*
 * For each selected tree path, records config and item nodes in the controller's history. It then
 * updates the path's last node with a flag that is false for item nodes and true for any other
 * node.
 */
package app.ui;

import javax.swing.tree.TreePath;

import app.ui.widgets.AbstractItem;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.ItemNode;
import app.ui.widgets.TreeItemNode;

class PathSelectionTask implements Runnable {
	private final TreePath[] paths;
	private final boolean expand;
	private final TabHost controller;

	PathSelectionTask(TabHost controller, TreePath[] paths, boolean expand) {
		this.controller = controller;
		this.paths = paths;
		this.expand = expand;
	}

	public void run() {
		if (null == paths) {
			return;
		}
		for (int i = 0; i < paths.length; i++) {
			TreeItemNode aux = (TreeItemNode) paths[i].getLastPathComponent();
			if (aux != null) {
				AbstractItem data = (AbstractItem) aux.getUserObject();
				// config and item nodes are recorded in the history
				boolean isIndex = (data instanceof ConfigNode);
				if (isIndex) {
					controller.history.select(data.getKey());
					isIndex = (data instanceof ItemNode);
				} else {
					isIndex = (data instanceof ItemNode);
					if (isIndex) {
						controller.history.select(data.getKey());
					}
				}
				// Trace: a config node that is not an item node is recorded and updated with true,
				// an item node is recorded and updated with false, and any other node is only
				// updated with true.
				if (isIndex) {
					TabHost.updateNode(controller, aux, false, expand);
				} else {
					TabHost.updateNode(controller, aux, true, expand);
				}
			}
		}
	}
}
