package app.tree;

import java.util.Vector;

import javax.swing.tree.TreeNode;

import app.ui.widgets.TreeItemNode;

/**
 * What the loaders of the version tree work with: the versions, the tree
 * model and the view whose selection they respect.
 */
class TreeService {
   final VersionSource source;
   final TreeSink sink;
   final FileTreeView selection;

   TreeService(FileTreeView view) {
      this.source = FileTreeView.getSource(view);
      this.sink = FileTreeView.getModel(view);
      this.selection = view;
   }

   /** The folder the node stands for: the root's own path, else the names from its version down */
   String pathOf(TreeItemNode node) {
      TreeNode[] nodes = node.getPath();
      String path = ((TreeItemNode) nodes[Math.min(1, nodes.length - 1)]).getText();
      for (int i = 2; i < nodes.length; i++) {
         path += "/" + ((TreeItemNode) nodes[i]).getText();
      }
      return path;
   }

   String[] toStringArray(Vector names) {
      return (String[]) names.toArray(new String[names.size()]);
   }
}
