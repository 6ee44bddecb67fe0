/*
 * Handles a click other than a right click on the remote tree. A repeated click on a non-leaf
 * source item changes the FTP session to that subfolder and refreshes the remote list. A double
 * click is detected from the click count or from the panel's lastClickTime and
 * doubleClickInterval, which are shared across tasks. Busy state starts before the directory
 * change and is stopped on the early exits and on failure.
 */
package app.ui.listeners;

import com.valvolia.api.FtpSession;
import app.log.ErrorLogger;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.SourceItem;
import app.ui.widgets.TreeItemNode;

import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Runnable task that hand-rolls double-click detection and handles directory navigation.
 */
class TreeClickTask implements Runnable {
    private final MainPanel panel;
    private final MouseEvent event;

    TreeClickTask(final MainPanel panel, final MouseEvent event) {
        this.panel = panel;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            // ignore right clicks
            if (!SwingUtilities.isRightMouseButton(this.event)) {
                final long currentTime = System.currentTimeMillis();
                boolean doubleClick = false;

                final int clickCount = this.event.getClickCount();
                // single clicks are not handled here
                if (clickCount == 1) {
                    // Returns before lastClickTime is touched, so a single click never starts the
                    // timing.
                    return;
                }
                // a real double click restarts the click timing
                if (clickCount == 2) {
                    this.panel.lastClickTime = 0;
                }
                // Example: a count of 3 at time 1300, with lastClickTime 1000 and an interval of
                // 500, gives 300 < 500, a double click. After the reset for a count of 2, the gap
                // is the whole clock value, so this test is normally false.
                if ((currentTime - this.panel.lastClickTime) < this.panel.doubleClickInterval) {
                    doubleClick = true;
                }
                // Null when the point is not on any row.
                final TreePath path = this.panel.remoteTree.getPathForLocation(this.event.getX(), this.event.getY());
                if (path == null) {
                    this.panel.stopBusy();
                    return;
                }
                final TreeItemNode node = (TreeItemNode) path.getLastPathComponent();
                if (node != null) {
                    // A count of 2 always qualifies here; higher counts qualify only through the
                    // timing test.
                    if (clickCount == 2 || doubleClick) {
                        this.panel.lastClickTime = 0;
                        AbstractItem o = (AbstractItem) node.getUserObject();
                        if (o instanceof SourceItem) {
                            // Only non-leaf nodes lead to a directory change.
                            if (!node.isLeaf()) {
                                this.panel.startBusy();
                                // change directory
                                SourceItem item = (SourceItem) o;
                                FtpSession session = this.panel.connection.getSession();
                                // With no open session, busy is cleared and nothing else happens.
                                if (session == null) {
                                    this.panel.stopBusy();
                                    return;
                                }
                                // build the target directory path
                                String directory = (String) this.panel.pathCombo.getSelectedItem();
                                final String separator = this.panel.connection.getSeparator();
                                // Example: /pub with separator / becomes /pub/, and node docs then
                                // gives /pub/docs; a path already ending in / gets no second
                                // separator.
                                if (!directory.endsWith(separator)) {
                                    directory = directory + separator;
                                }
                                directory = directory + item.getFile().getName();
                                try {
                                    session.changeDirectory(directory);
                                    this.panel.remoteList.refresh();
                                } catch (Exception cde) {
                                    this.panel.stopBusy();
                                    ErrorLogger.log(cde);
                                }
                            }
                        }
                    }
                    // Only a click that is not a double click records its time, so a later click
                    // within the interval counts as a double click.
                    if (!doubleClick) {
                        this.panel.lastClickTime = currentTime;
                    }
                } else {
                    this.panel.stopBusy();
                }
            }
        } catch (Exception ex) {
            // Any other failure clears busy before it is logged.
            this.panel.stopBusy();
            ErrorLogger.log(ex);
        }
    }
}
