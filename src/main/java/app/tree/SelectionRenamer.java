/*
 * Renames a run of selected version entries after confirmation. Only selected nodes whose parent
 * text equals the frame's current path are gathered, and names ending in the current directory
 * setting are refused with a message. The gathered names are sorted, and a date and a time are
 * taken from the first and last of them. Once the user confirms, the view's source renames using
 * that pair, and every dialog text comes from a key in the labels array built at class load.
 */
package app.tree;

import java.util.Vector;

import javax.swing.tree.TreePath;

import app.archive.VersionUtils;
import app.config.Dialogs;
import app.config.Settings;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.TreeItemNode;

class SelectionRenamer implements Runnable {
   private final FileTreeView view;
   /**
    * Six keys into the view's string table, decoded in the static block; run uses indexes 0 to 5.
    */
   private static String[] labels;

   static {
      // XOR-decoded at class load
      String[] encoded = new String[]{"", "", "", "", "", ""};
      String[] decoded = new String[6];
      // Every encoded entry is decoded with the same five-key cycle and interned in place.
      for(int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         for(int idx = 0; idx < chars.length; ++idx) {
            int key;
            switch (idx % 5) {
               case 0:
                  key = 124;
                  break;
               case 1:
                  key = 35;
                  break;
               case 2:
                  key = 53;
                  break;
               case 3:
                  key = 96;
                  break;
               default:
                  key = 99;
                  break;
            }

            chars[idx] = (char)(chars[idx] ^ key);
         }

         decoded[n] = new String(chars).intern();
      }

      labels = decoded;
   }

   SelectionRenamer(FileTreeView view) {
      this.view = view;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         TreePath[] selection = FileTreeView.getTree(this.view).getSelectionPaths();
         if (debug || selection != null) {
            if (selection.length != 0) {
               Vector items = new Vector();

               for(int idx = 0; idx < selection.length; ++idx) {
                  TreeItemNode selected = (TreeItemNode)selection[idx].getLastPathComponent();
                  TreeItemNode parent = (TreeItemNode)selected.getParent();
                  if (parent.getText().equals(this.view.frame.currentPath)) {
                     boolean isEndingWithCurrentDir = selected.getText().endsWith(Settings.getCurrentDir());
                     if (isEndingWithCurrentDir) {
                        // The message appears once for each refused node, and that node is left
                        // out of the rename.
                        Dialogs.showMessage(this.view.frame, FileTreeView.getStrings(this.view).get(labels[4]));
                     } else {
                        items.add(selected.getText());
                     }
                  }
               }

               // With no eligible node, a message is shown and nothing is renamed.
               if (items.size() == 0) {
                  Dialogs.showMessage(this.view.frame, FileTreeView.getStrings(this.view).get(labels[2]));
                  return;
               }

               items = VersionUtils.sortStrings(items);
               String first = (String)items.elementAt(0);
               if (VersionUtils.isValidVersion(first)) {
                  first = VersionUtils.getDatePart(first);
               }

               String date;
               String time;
               String message;
               // A single entry gives date and time the same value, so the rename uses one name
               // for both.
               if (items.size() == 1) {
                  if (VersionUtils.isValidVersion(first)) {
                     first = VersionUtils.getDatePart(first);
                  }

                  date = first;
                  time = first;
                  message = FileTreeView.getStrings(this.view).get(labels[5]) + " " + first;
               } else {
                  // With several entries, the date comes from the lowest sorted name and the time
                  // from the highest; for sorted names A, B, C that is the date of A and the time
                  // of C.
                  date = VersionUtils.getDatePart(first);
                  time = VersionUtils.getTimePart((String)items.elementAt(items.size() - 1));
                  message = FileTreeView.getStrings(this.view).get(labels[1]) + " " + FileTreeView.getStrings(this.view).get(labels[0]) + " " + date + " " + FileTreeView.getStrings(this.view).get(labels[3]) + " " + time;
               }

               boolean confirmed = Dialogs.confirm(this.view.frame, message);
               if (!confirmed) {
                  return;
               }

               FileTreeView.getSource(this.view).rename(date, time);
            }
         }
      } catch (Exception error) {
         ErrorLogger.log(error);
      }

   }
}
