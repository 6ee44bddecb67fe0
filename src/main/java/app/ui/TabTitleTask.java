/*
 * Sets the given title on every tab that shows a list whose message's ticks equal the id; tree
 * tabs keep their titles.
 */
package app.ui;

import javax.swing.JScrollPane;

import app.log.ErrorLogger;
import app.model2.PageItem;
import app.ui.widgets.ListScrollPane;

class TabTitleTask implements Runnable {
	private final int messageId;
	private final String title;
	private final TabHost controller;

	TabTitleTask(TabHost controller, int messageId, String title) {
		this.controller = controller;
		this.messageId = messageId;
		this.title = title;
	}

	public void run() {
		try {
			int count = controller.tabs.getTabCount();
			for (int n = 0; n < count; n++) {
				// Each tab is cast to JScrollPane, so a component of another type throws and stops
				// the loop for the remaining tabs.
				JScrollPane pane = (JScrollPane) controller.tabs.getComponentAt(n);
				if (pane instanceof ListScrollPane) {
					PageItem message = ((ListScrollPane) pane).getModel();
					if (message.getTicks() == messageId) {
						controller.tabs.setTitleAt(n, title);
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		}
	}
}
