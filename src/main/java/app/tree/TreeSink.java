package app.tree;

import javax.swing.tree.DefaultTreeModel;

import app.ftp.FtpException;

import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ValueItem;

/**
 * The model of the version tree, that the loaders add their items to.
 */
class TreeSink extends DefaultTreeModel {

   private final VersionSource source;

   TreeSink(TreeItemNode root, VersionSource source) {
      super(root);
      this.source = source;
   }

   void addItem(TreeItemNode parent, ValueItem item) {
      parent.add(new TreeItemNode(item));
   }

   /** Moves the versions from first to last into the folder of the path */
   void movePath(String path, String first, String last) throws FtpException {
      source.move(path, first, last);
   }
}
