/*
 * Adds the selected tree paths to the panel's saved names. For each path it builds a name from the
 * last node's file entry, adds names not yet saved to the saved list and dropdown, then hands
 * every built name to the saved store, all between MessageHandler.lock and restoreLock.
 */
package app.filelist;

import java.util.Vector;

import javax.swing.tree.TreePath;

import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.TreeItemNode;

class AddPathsTask implements Runnable {

    private final MessageHandler panel;

    private final TreePath[] paths;

    /** Name of the system property holding the path separator, XOR-decoded at class load. */
    private static String separatorKey;

    static {
        char[] chars = "".toCharArray();
        int i = 0;
        if (chars.length > 0)
        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 106;
                    break;
                case 1:
                    key = 9;
                    break;
                case 2:
                    key = 125;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 98;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        separatorKey = new String(chars).intern();
    }

    /**
     * Constructs new <code>AddPathsTask</code> to add the file names of the
     * selected paths to the saved names.
     * @param panel the <code>MessageHandler</code>
     * @param paths the paths to add as file names
     */
    AddPathsTask(MessageHandler panel, TreePath[] paths) {
        this.panel = panel;
        this.paths = paths;
    }

    /**
     * Runs this <code>AddPathsTask</code>.
     */
    public void run() {
        // The returned flag is the earlier lock state; the finally block gives it back to
        // restoreLock, so it is put back even when a cast or lookup below throws.
        boolean lock = MessageHandler.lock(panel);
        try {
            Vector nodes = new Vector();
            String separator = System.getProperty(separatorKey);

            for (int i = 0; i < paths.length; i++) {
                TreeItemNode node =
                            (TreeItemNode)paths[i].getLastPathComponent();
                FileEntry fe = (FileEntry)node.getUserObject();
                String parent = fe.getFolder();
                String fn = parent;
                // An empty folder gives the file name alone; otherwise folder "docs" and name
                // "a.txt" give "docs" + separator + "a.txt".
                if (!fn.equals("")) {
                    fn = fe.getFolder() + separator + fe.getName();
                }
                else {
                    fn = fe.getName();
                }
                nodes.add(fn);
                // Only unsaved names are added and selected, so a path saved before makes no
                // duplicate; the last new name stays selected.
                if (!panel.savedNames.contains(fn)) {
                    panel.savedNames.addElement(fn);
                    panel.savedCombo.setSelectedItem(fn);
                }
            }
            // The store receives every built name in path order, including names already in the
            // saved list.
            panel.savedStore.addNames(nodes);
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
        finally {
            MessageHandler.restoreLock(panel, lock);
        }
    }

}
