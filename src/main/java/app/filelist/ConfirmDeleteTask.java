/*
 * Asks the user to confirm deleting the selected tree nodes and, on approval, hands them to a
 * RemoveNodesTask. The panel lock is taken first, and the flag it returns travels into
 * RemoveNodesTask, which restores it when removal ends; this task restores it itself only when the
 * user declines or an exception is caught. getPanel lets RemoveNodesTask reach the panel this task
 * was built with.
 */
package app.filelist;

import java.awt.Component;
import java.util.Vector;

import javax.swing.tree.TreePath;

import app.config.DeferredRunner;
import app.config.Dialogs;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.TreeItemNode;

class ConfirmDeleteTask implements Runnable {

    private final MessageHandler panel;

    private final Component component;

    private final TreePath[] paths;

    /** Message key of the confirmation prompt, XOR-decoded at class load. */
    private static String confirmKey;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 91;
                    break;
                case 1:
                    key = 59;
                    break;
                case 2:
                    key = 66;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 33;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        confirmKey = new String(chars).intern();
    }

    /**
     * Constructs new <code>ConfirmDeleteTask</code> to confirm deleting
     * nodes that match paths in the given context of
     * <code>MessageHandler</code> with given parent component.
     * @param panel the <code>MessageHandler</code>
     * @param paths the paths matching nodes to delete
     * @param component the parent component
     */
    ConfirmDeleteTask(MessageHandler panel, TreePath[] paths,
                                                        Component component) {
        this.panel = panel;
        this.paths = paths;
        this.component = component;
    }

    /**
     * Runs this <code>ConfirmDeleteTask</code>.
     */
    public void run() {
        boolean lock = MessageHandler.lock(panel);

        try {
            Vector nodes = new Vector();
            StringBuffer message = new StringBuffer();
            // The prompt text from the message bundle is followed by one line per selected node's
            // file name, in path order.
            message.append(panel.messages.getString(confirmKey));
            for (int i = 0; i < paths.length; i++) {
                TreeItemNode node =
                            (TreeItemNode)paths[i].getLastPathComponent();
                message.append("\n" + ((FileEntry)node.getUserObject()).getName());
                nodes.add(node);
            }
            // Declining leaves tree and cache untouched and gives the lock back here, since no
            // RemoveNodesTask will run to do it.
            if (!Dialogs.confirm(component,
                                                    message.toString())) {
                MessageHandler.restoreLock(panel, lock);
                return;
            }
            // The lock flag is passed on rather than restored here, so giving it back is the
            // removal task's job.
            DeferredRunner.submit(
                    new RemoveNodesTask(this, nodes, lock));
            panel.tree.treeDidChange();
            MessageHandler.setModified(panel, false);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
            MessageHandler.restoreLock(panel, lock);
        }
    }

    /**
     * Accessor RemoveNodesTask uses to reach the panel whose tree, cache and saved names it
     * changes.
     */
    static MessageHandler getPanel(ConfirmDeleteTask task) {
        return task.panel;
    }
}
