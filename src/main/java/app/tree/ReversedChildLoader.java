/*
 * Loads the files under a tree node's path from the service's source, sorts them and adds each as
 * a child item of the node in reverse sorted order, then asks the sink to reload the node once. An
 * empty list adds nothing and skips the reload, and an FtpException is only logged as a warning.
 */
package app.tree;

import java.util.Vector;

import app.archive.VersionUtils;
import app.ftp.FtpException;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ValueItem;

class ReversedChildLoader implements Runnable {
   private final TreeItemNode node;
   private final TreeService service;

   ReversedChildLoader(TreeService service, TreeItemNode node) {
      this.service = service;
      this.node = node;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         String path = this.service.pathOf(this.node);
         Vector files = this.service.source.listFiles(path);
         if (debug || files != null) {
            if (debug || files.size() > 0) {
               if (!debug) {
                  files = VersionUtils.sortStrings(files);
               }

               String[] names = this.service.toStringArray(files);

               // Walking from the end means sorted names a, b, c are added as c, b, a.
               for(int idx = names.length - 1; idx >= 0; --idx) {
                  String name = names[idx];
                  ValueItem value = new ValueItem(name, false);
                  this.service.sink.addItem(this.node, value);
                  if (debug) {
                     return;
                  }

                  if (debug) {
                     break;
                  }
               }

               this.service.sink.reload(this.node);
            }
         }
      } catch (FtpException error) {
         ErrorLogger.warn(error.getMessage());
      }

   }
}
