/*
 * Background task that asks the service's source for files matching a name under a tree node's
 * path. Each result is cut to its last segment and appended as a child item of that node. The sink
 * reloads the node once after all items are added, and an FtpException becomes a warning instead
 * of an error.
 */
package app.tree;

import java.util.Vector;

import app.archive.VersionUtils;
import app.ftp.FtpException;
import app.log.ErrorLogger;
import app.state.Controller;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.ValueItem;

class PathChildLoader implements Runnable {
   private final String name;
   private final TreeItemNode node;
   private final TreeService service;

   PathChildLoader(TreeService service, TreeItemNode node, String name) {
      this.service = service;
      this.node = node;
      this.name = name;
   }

   public void run() {
      boolean debug = Controller.verbose;

      try {
         String path = this.node.getText();
         Vector files = this.service.source.findFiles(this.name, path);
         if (debug || files != null) {
            if (files.size() > 0) {
               String[] names = this.service.toStringArray(files);

               for(int idx = 0; idx < names.length; ++idx) {
                  // Only the last segment of each returned name is shown as the child label.
                  String suffix = VersionUtils.getLastSegment(names[idx]);
                  ValueItem value = new ValueItem(suffix, true);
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
