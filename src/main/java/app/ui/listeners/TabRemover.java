/*
 * Closes the toolbar host and then removes it from the tabbed pane. When Modes.strict is off, the
 * removal is skipped if the pane does not contain the host. Close runs first in every case.
 */
package app.ui.listeners;

import app.io.sorted.Modes;
import app.log.ErrorLogger;

class TabRemover implements Runnable {
   private final MainPanel panel;

   TabRemover(MainPanel panel) {
      this.panel = panel;
   }

   public void run() {
      try {
         this.panel.toolbarHost.close();
         if (!Modes.strict && this.panel.tabbedPane.indexOfComponent(this.panel.toolbarHost) < 0) {
            return;
         }

         this.panel.tabbedPane.remove(this.panel.toolbarHost);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
