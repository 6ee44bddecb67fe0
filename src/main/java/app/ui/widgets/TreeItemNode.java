/*
 * Tree node that wraps an AbstractItem as its user object and takes its leaf state, child
 * permission, equality and hash from that item. It also keeps a separate item reference that
 * release clears, plus a stored level value.
 */
package app.ui.widgets;

import javax.swing.tree.DefaultMutableTreeNode;

import security.digest.AppFlags;

public class TreeItemNode
extends DefaultMutableTreeNode {
    AbstractItem item = null;
    int level = 0;

    public TreeItemNode(AbstractItem abstractItem) {
        super(abstractItem);
        this.item = abstractItem;
    }

    public String getText() {
        // Once release has cleared item, outside legacy mode a constant fallback string is
        // returned.
        if (AppFlags.LEGACY_MODE || this.item != null) {
            return this.item.getLabel();
        }
        return "";
    }

    public String getName() {
        return getText();
    }

    public void release() {
        // Only the item field is cleared; the user object still holds the item, so isLeaf and
        // hashCode keep working on it.
        if (this.item != null)
            this.item.release();
        this.item = null;
    }

    @Override
    public boolean isLeaf() {
        return ((AbstractItem)this.getUserObject()).isActive();
    }

    public void refresh() {
        // Unlike release, keeps the item reference.
        this.item.release();
    }

    @Override
    public boolean getAllowsChildren() {
        // Outside legacy mode this is the opposite of isLeaf, so active items are leaves that
        // accept no children.
        boolean bl = ((AbstractItem)this.getUserObject()).isActive();
        if (!AppFlags.LEGACY_MODE) {
            bl = !bl;
        }
        return bl;
    }

    public void addChild(DefaultMutableTreeNode defaultMutableTreeNode) {
        super.add(defaultMutableTreeNode);
    }

    public void removeChild(DefaultMutableTreeNode defaultMutableTreeNode) {
        super.remove(defaultMutableTreeNode);
    }

    /**
     * A stored value, independent of the depth that DefaultMutableTreeNode.getLevel computes.
     */
    public void setItemLevel(int n) {
        this.level = n;
    }

    public int getItemLevel() {
        return this.level;
    }

    @Override
    public boolean equals(Object object) {
        boolean bl = AppFlags.LEGACY_MODE;
        if (bl || this != object) {
            if (super.equals(object)) {
                try {
                    return ((AbstractItem)this.getUserObject()).equals(((AbstractItem)((TreeItemNode)object).getUserObject()));
                }
                catch (ClassCastException classCastException) {
                    return false;
                }
            }
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        try {
            // Uses the item's key; a user object of another type hashes to 0.
            return ((AbstractItem)this.getUserObject()).getKey();
        }
        catch (ClassCastException classCastException) {
            return 0;
        }
    }
}
