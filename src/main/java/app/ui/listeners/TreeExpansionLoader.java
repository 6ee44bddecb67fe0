/*
 * Reloads a tree item when its path is expanded, then has the tree update that node; collapsing
 * does nothing.
 */
package app.ui.listeners;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

/**
 * Loads the children of an item when the tree expands it.
 */
class TreeExpansionLoader implements TreeExpansionListener {
   private final ItemTree tree;

   TreeExpansionLoader(ItemTree tree, NodeHolder nodes, SelectionHolder selections) {
      this.tree = tree;
   }

   public void treeExpanded(TreeExpansionEvent event) {
      Object last = event.getPath().getLastPathComponent();
      // Other path components are ignored; the item is refreshed before refreshNode, so the tree
      // updates from the reloaded item.
      if (last instanceof TreeItemNode) {
         ((TreeItemNode) last).refresh();
         tree.refreshNode((TreeItemNode) last);
      }
   }

   public void treeCollapsed(TreeExpansionEvent event) {
   }
}
