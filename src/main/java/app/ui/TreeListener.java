/*
 * Expansion listener that holds a reference to its ItemTree. Both expansion callbacks do nothing,
 * and clearOwner drops the reference.
 */
package app.ui;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import app.ui.widgets.ItemTree;

class TreeListener implements TreeExpansionListener {
	ItemTree owner = null;

	public TreeListener(ItemTree owner) {
		this.owner = owner;
	}

	public void clearOwner() {
		if (null == owner) {
			return;
		}
		owner = null;
	}

	public void treeExpanded(TreeExpansionEvent event) {
		// Do nothing
	}

	public void treeCollapsed(TreeExpansionEvent event) {
		// Do nothing
	}
}
