/*
 * Callback contract that takes nodes from a TreeLoader and a separate reload request.
 */
package app.tree;

import app.ui.widgets.TreeItemNode;

public interface NodeSink {
   void addNode(TreeLoader loader, TreeItemNode node);

   void reload();
}
