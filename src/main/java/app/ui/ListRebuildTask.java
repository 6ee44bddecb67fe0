/*
 * Rebuilds the root's children from the store's item list, adding the items in list order. When
 * the store returns null, the existing children are kept.
 */
package app.ui;

import java.util.AbstractList;
import java.util.Iterator;

import app.log.ErrorLogger;
import app.model2.PageItem;

class ListRebuildTask implements Runnable {
	private final TabHost controller;

	ListRebuildTask(TabHost controller) {
		this.controller = controller;
	}

	public void run() {
		try {
			AbstractList items = controller.store.getItems();
			if (null != items) {
				controller.root.removeAllChildren();
				Iterator i = items.iterator();
				while (i.hasNext()) {
					PageItem item = (PageItem) i.next();
					TabHost.addItem(controller, item, false);
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
