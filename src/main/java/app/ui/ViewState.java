package app.ui;

import java.util.Hashtable;

import javax.swing.tree.TreeNode;

import app.ui.widgets.AbstractItem;
import app.ui.widgets.ItemNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;
import sf.ui.node.OptionNode;

/**
 * The nodes open in the tree, found by their path or their link target. An opened node is
 * found while its item is among the tree's top nodes; a link while a top node has its title.
 */
public class ViewState {

    private final ItemTree tree;
    private final Hashtable byPath = new Hashtable();
    private final Hashtable byTarget = new Hashtable();

    public ViewState(ItemTree tree) {
        this.tree = tree;
    }

    public NodeLocation findByPath(String path) {
        return locate((Object[]) byPath.get(path));
    }

    public NodeLocation findByTarget(String target) {
        return locate((Object[]) byTarget.get(target));
    }

    /** Records an opened node under its path (path and name for a file). */
    public void add(ItemNode node, int kind) {
        OptionNode option = node.getItem();
        String path = option.isFile() ? option.getPath() + option.getName() : option.getPath();
        byPath.put(path, new Object[] {node, Integer.valueOf(kind)});
    }

    /** Records a page link: under name and target when byPath, else under the target. */
    public void addLink(String name, String target, String title, int kind, boolean byPath) {
        Object[] entry = new Object[] {title, Integer.valueOf(kind)};
        if (byPath) {
            this.byPath.put(name + target, entry);
        } else {
            byTarget.put(target, entry);
        }
    }

    private NodeLocation locate(Object[] entry) {
        if (entry == null) {
            return null;
        }
        TreeItemNode root = tree.getRootNode();
        for (int i = 0; i < root.getChildCount(); i++) {
            TreeNode child = root.getChildAt(i);
            Object item = ((TreeItemNode) child).getUserObject();
            if (item == entry[0]
                    || (entry[0] instanceof String && entry[0].equals(((AbstractItem) item).getLabel()))) {
                return new NodeLocation(i, ((Integer) entry[1]).intValue());
            }
        }
        return null;
    }
}
