/*
 * Reacts to a tab change. It finds the key of the selected list or tree tab, scrolls that tab to
 * the bottom, and selects the root child whose item key matches. A busy flag on the controller
 * keeps runs from overlapping.
 */
package app.ui;

import java.awt.Component;
import java.util.Enumeration;

import javax.swing.JScrollBar;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import app.log.ErrorLogger;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.ListScrollPane;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.TreeScrollPane;

class TabChangeTask implements Runnable {
	private final ChangeEvent event;
	private final TabHost controller;

	TabChangeTask(TabHost controller, ChangeEvent event) {
		this.controller = controller;
		this.event = event;
	}

	public void run() {
		// skip while busy, else stay busy until this run ends
		if (TabHost.isBusy(controller)) {
			return;
		}
		try {
			controller.setBusy(true);
			Object o = event.getSource();
			if (o instanceof JTabbedPane) {
				JTabbedPane tp = (JTabbedPane) o;
				int n = tp.getSelectedIndex();
				if (n >= 0) {
					Component comp = tp.getComponentAt(n);
					boolean isList = (comp instanceof ListScrollPane);

					int key;
					// determine key for the selected tab
					if (isList) {
						key = ((ListScrollPane) comp).getModel().getTicks();
					} else {
						isList = (comp instanceof TreeScrollPane);
						if (isList) {
							key = ((TreeScrollPane) comp).getContent().getId();
						} else {
							// The finally block still clears the busy flag on this return and on
							// the other early returns inside the try.
							return;
						}
					}
					/*
					 * Need to get scrollable textpane instance.
					 * JScrollPane--JViewport--JTextPane
					 */
					JScrollPane scrollPane = (JScrollPane) comp;
					// Assumes the viewport is the scroll pane's first child and the text pane is
					// the viewport's first child. Any other layout throws a ClassCastException,
					// which is logged.
					JViewport viewport = (JViewport) scrollPane
							.getComponent(0);
					JTextPane tpane = (JTextPane) viewport
							.getComponent(0);
					// scroll to the bottom
					JScrollBar vbar = scrollPane.getVerticalScrollBar();
					vbar.setValue(vbar.getMaximum());
					Enumeration nodes = controller.root.children();
					if (null == nodes) {
						return;
					}
					while (nodes.hasMoreElements()) {
						TreeItemNode node = (TreeItemNode) nodes.nextElement();
						AbstractItem item = (AbstractItem) node.getUserObject();
						// setSelectionRow replaces the current selection, so if several children
						// share the key, the last one stays selected.
						if (item.getKey() == key) {
							controller.tree.setSelectionRow(

							controller.tree.getRowForPath(

							new TreePath(node.getPath())));
						}
					}
				}
			}
		} catch (Exception e) {
			ErrorLogger.log(e);
		} finally {
			controller.setBusy(false);
		}
	}
}
