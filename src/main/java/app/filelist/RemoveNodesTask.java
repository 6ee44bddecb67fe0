/*
 * Removes confirmed tree nodes from the tree, the cache and the saved names of the panel reached
 * through the ConfirmDeleteTask owner. Nodes are handled in vector order: the displayed file is
 * cleared if the node is the current one, its cache data is dropped, the node leaves the tree and
 * its built name leaves the saved list. The saved store is then rewritten from the remaining list,
 * and the lock flag handed over at construction is restored in the finally block whether or not a
 * step throws.
 */
package app.filelist;

import java.util.Vector;

import sf.cache.file.CacheFile;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.TreeItemNode;

/**
 * Runnable to remove nodes from the model.
 * @see app.ui.widgets.TreeItemNode
 * @see app.ui.widgets.FileEntry
 */
class RemoveNodesTask implements Runnable {

    private final ConfirmDeleteTask owner;

    private final Vector nodes;

    /**
     * Lock state captured by ConfirmDeleteTask when it locked the panel; restoring it is this
     * task's job.
     */
    private final boolean restoreFlag;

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
                    key = 53;
                    break;
                case 1:
                    key = 55;
                    break;
                case 2:
                    key = 76;
                    break;
                case 3:
                    key = 102;
                    break;
                default:
                    key = 50;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);
        separatorKey = new String(chars).intern();
    }


    /**
     * Constructs new <code>RemoveNodesTask</code> to remove the given nodes
     * using given owner, restoring the lock state when done.
     * @param owner the <code>ConfirmDeleteTask</code> this is run from
     * @param nodes a vector of nodes to be removed from the model
     * @param restoreFlag the lock state to restore on the
     * <code>MessageHandler</code> when done
     */
    RemoveNodesTask(ConfirmDeleteTask owner, Vector nodes,
                                                        boolean restoreFlag) {
        this.owner = owner;
        this.nodes = nodes;
        this.restoreFlag = restoreFlag;
    }

    /**
     * Runs this <code>RemoveNodesTask</code>.
     */
    public void run() {
        try {
            String separator = System.getProperty(separatorKey);
            for (int i = 0; i < nodes.size(); i++) {
                TreeItemNode node =
                            (TreeItemNode)nodes.elementAt(i);
                FileEntry fe = (FileEntry)node.getUserObject();
                // Deleting the node shown in the editor clears the current node and file and
                // resets the panel, so the display no longer refers to a removed entry.
                if (ConfirmDeleteTask.getPanel(owner).currentNode != null
                            && node.equals(
                            ConfirmDeleteTask.getPanel(
                            owner).currentNode)) {
                    ConfirmDeleteTask.getPanel(owner).currentNode = null;
                    ConfirmDeleteTask.getPanel(owner).currentFile = null;
                    MessageHandler.reset(ConfirmDeleteTask.getPanel(owner));
                }
                String parent = fe.getFolder();
                String file = fe.getName();
                // A leaf has its single cache entry removed by folder and name, and the returned
                // file, if any, is deleted; a non-leaf instead has its cache entries removed by
                // the prefix of folder and name.
                if (node.isLeaf()) {
                    CacheFile cf =
                                ConfirmDeleteTask.getPanel(
                                owner).getCache().remove(parent, file);
                    if (cf != null) {
                        cf.delete();
                    }
                    ConfirmDeleteTask.getPanel(owner).tree.removeNode(node);
                }
                else {
                    ConfirmDeleteTask.getPanel(
                                owner).getCache().removeByPrefix(
                                parent, file);
                    ConfirmDeleteTask.getPanel(owner).tree.removeNode(node);
                }
                // Built the same way as in AddPathsTask so it matches the saved entry: the file
                // name alone for an empty folder, otherwise folder, separator and name.
                String fn = parent;
                if (!fn.equals("")) {
                    fn = parent + separator + file;
                }
                else {
                    fn = file;
                }
                ConfirmDeleteTask.getPanel(owner).savedNames.removeElement(fn);
            }
            // The store gets the whole remaining list at once rather than one removal per node.
            ConfirmDeleteTask.getPanel(owner).savedStore.setNames(
                        ConfirmDeleteTask.getPanel(owner).savedNames.getItems());
        }
        catch (Exception e) {
            ErrorLogger.log(e);
        }
        finally {
            MessageHandler.restoreLock(ConfirmDeleteTask.getPanel(owner), restoreFlag);
        }
    }

}
