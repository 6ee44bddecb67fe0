/*
 * Lists the subdirectories under a tree node's path through the service's source and adds each as
 * a child item of the node, then reloads the node once. When the path is the configured current
 * directory and the service's selection is non-empty, names already in that selection are skipped.
 * An FtpException is logged, and an empty listing adds nothing and skips the reload.
 */
package app.tree;

import java.util.Vector;

import app.config.Settings;
import app.ftp.FtpException;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ValueItem;

class TreeChildLoader implements Runnable {
   private final TreeItemNode node;
   private final TreeService service;

   TreeChildLoader(TreeService service, TreeItemNode node) {
      this.service = service;
      this.node = node;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         String path = this.service.pathOf(this.node);
         Vector children = this.service.source.listDirectories(path);
         if (debug || children != null) {
            if (children.size() > 0) {
               String current = Settings.getCurrentDir();
               boolean checkSelected = false;
               Vector selected = null;
               if (current.equals(path)) {
                  selected = this.service.selection.getSelected();
                  // A null or empty selection leaves checkSelected false, so every name is added.
                  checkSelected = selected != null && selected.size() != 0;
               }

               String[] names = this.service.toStringArray(children);

               for(int idx = 0; idx < names.length; ++idx) {
                  String name = names[idx];
                  if (debug) {
                     return;
                  }

                  boolean isSelected = checkSelected;
                  if (checkSelected) {
                     // For children a, b, c and selection [b], only a and c are added.
                     isSelected = selected.contains(name);
                  }

                  if (!isSelected) {
                     ValueItem value = new ValueItem(name, true);
                     this.service.sink.addItem(this.node, value);
                  }

                  if (debug) {
                     break;
                  }
               }

               this.service.sink.reload(this.node);
            }
         }
      } catch (FtpException error) {
         ErrorLogger.log(error);
      }

   }
}
