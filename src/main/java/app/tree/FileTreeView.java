/*
 * Shows a Swing tree whose root is the frame's current path and whose first level lists the
 * directory names that VersionSource returns there. reload rebuilds that level together with a
 * parallel FileEntry array. Expanding a child node that has no children yet loads its children on
 * demand through a TreeService and two loaders. Static accessors give other code in the package
 * the model, tree, source and entries, and post queues work on the Swing event thread.
 */
package app.tree;

import java.awt.BorderLayout;
import java.util.Vector;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.tree.TreePath;

import app.ftp.FtpException;
import app.i18n.LocalizedMessages;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.RootItem;
import app.ui.widgets.TreeItemNode;

/**
 * The tree of the saved versions: the store's current directory with one
 * folder a version; a version shows its folders and files when it is expanded.
 */
public class FileTreeView extends JPanel {
   final FrameController frame;
   private final VersionSource source = new VersionSource();
   private final TreeItemNode root;
   private final TreeSink model;
   private final JTree tree;
   private FileEntry[] entries = new FileEntry[0];

   FileTreeView(FrameController frame) {
      super(new BorderLayout());
      this.frame = frame;
      root = new TreeItemNode(new RootItem(frame.currentPath, false));
      model = new TreeSink(root, source);
      tree = new JTree(model);
      tree.addTreeWillExpandListener(new TreeWillExpandListener() {
         public void treeWillExpand(TreeExpansionEvent event) {
            TreeItemNode node = (TreeItemNode) event.getPath().getLastPathComponent();
            // Only reload fills the root. A node that already has children is skipped, so loading
            // happens when a version is first expanded or when an earlier load left it empty.
            if (node != root && node.getChildCount() == 0) {
               TreeService service = new TreeService(FileTreeView.this);
               // Both loaders run synchronously on the event thread, in this order, before the
               // expansion goes ahead.
               new TreeChildLoader(service, node).run();
               new ReversedChildLoader(service, node).run();
            }
         }

         public void treeWillCollapse(TreeExpansionEvent event) {
         }
      });
      add(new JScrollPane(tree), BorderLayout.CENTER);
   }

   /** Lists the versions again */
   void reload() {
      // The root is cleared before listing, so a failed listing leaves the root empty.
      // model.reload still runs afterwards so that the tree shows this.
      root.removeAllChildren();
      try {
         Vector names = source.listDirectories(frame.currentPath);
         // entries[i] matches the i-th root child, because both are built from the same name. If
         // listing fails, entries keeps the previous listing while the root is empty.
         entries = new FileEntry[names.size()];
         for (int i = 0; i < names.size(); i++) {
            root.add(new TreeItemNode(new VersionItem((String) names.elementAt(i))));
            entries[i] = new FileEntry((String) names.elementAt(i), false);
         }
      } catch (FtpException e) {
         ErrorLogger.log(e);
      }
      model.reload();
   }

   /** The names of the chosen nodes */
   Vector getSelected() {
      Vector names = new Vector();
      TreePath[] paths = tree.getSelectionPaths();
      // getSelectionPaths returns null when nothing is selected, and the null test in the loop
      // condition then yields an empty vector.
      for (int i = 0; paths != null && i < paths.length; i++) {
         names.add(((TreeItemNode) paths[i].getLastPathComponent()).getText());
      }
      return names;
   }

   /** The first chosen node, or the root */
   TreeItemNode getChosen() {
      TreePath path = tree.getSelectionPath();
      return path == null ? root : (TreeItemNode) path.getLastPathComponent();
   }

   static FileEntry[] getEntries(FileTreeView view) {
      return view.entries;
   }

   static TreeSink getModel(FileTreeView view) {
      return view.model;
   }

   static JTree getTree(FileTreeView view) {
      return view.tree;
   }

   /**
    * Ignores the view and returns the shared LocalizedMessages instance.
    */
   static LocalizedMessages getStrings(FileTreeView view) {
      return LocalizedMessages.getInstance();
   }

   static VersionSource getSource(FileTreeView view) {
      return view.source;
   }

   /** Runs a task of this view on the Swing thread */
   void post(Runnable task) {
      SwingUtilities.invokeLater(task);
   }
}
