package app.ui;

import javax.swing.tree.DefaultTreeModel;

import app.ui.widgets.ItemTree;

/** Joins a controller to an ItemTree; refresh reloads the tree's model. */
public class DefaultBinder implements TreeBinder {

    private final ItemTree tree;
    private TreeTabController controller;

    public DefaultBinder(ItemTree tree) {
        this.tree = tree;
    }

    public void attach(TreeTabController controller) {
        this.controller = controller;
    }

    public void refresh() {
        ((DefaultTreeModel) tree.getModel()).reload();
    }
}
