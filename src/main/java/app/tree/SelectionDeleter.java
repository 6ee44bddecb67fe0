/*
 * Deletes one versioned entry picked in the view's tree after the user confirms it. It walks the
 * selected paths and stops at the first node whose user object is a VersionItem. It then shows a
 * confirm dialog built from a looked-up label and the node text, and on approval asks the view's
 * source to delete that text. Any exception is logged.
 */
package app.tree;

import javax.swing.tree.TreePath;

import app.config.Dialogs;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.TreeItemNode;

class SelectionDeleter implements Runnable {
   private final FileTreeView view;
   /**
    * Lookup key into the view's string table, built once by the static block below.
    */
   private static String text;

   static {
      // XOR-decoded at class load
      char[] chars = "".toCharArray();
      for(int idx = 0; idx < chars.length; ++idx) {
         int key;
         switch (idx % 5) {
            case 0:
               key = 8;
               break;
            case 1:
               key = 99;
               break;
            case 2:
               key = 102;
               break;
            case 3:
               key = 1;
               break;
            default:
               key = 30;
               break;
         }

         // Each character is XORed with a key that repeats every five positions.
         chars[idx] = (char)(chars[idx] ^ key);
      }

      text = new String(chars).intern();
   }

   SelectionDeleter(FileTreeView view) {
      this.view = view;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         TreePath[] selection = FileTreeView.getTree(this.view).getSelectionPaths();
         if (debug || selection != null) {
            int start = selection.length;
            if (!debug) {
               if (start == 0) {
                  return;
               }

               // A non-empty selection is scanned from its first path.
               start = 0;
            }

            // only the first deletable entry of the selection is handled
            for(int idx = start; idx < selection.length; ++idx) {
               TreeItemNode current = (TreeItemNode)selection[idx].getLastPathComponent();
               if (current.getUserObject() instanceof VersionItem) {
                  String message = FileTreeView.getStrings(this.view).get(text);
                  message = message + " " + current.getText();
                  // Declining the dialog ends the run without touching any other selected node.
                  boolean confirmed = Dialogs.confirm(this.view.frame, message);
                  if (!confirmed) {
                     return;
                  }

                  FileTreeView.getSource(this.view).delete(current.getText());
                  return;
               }
            }
         }
      } catch (Exception error) {
         ErrorLogger.log(error);
      }

   }
}
