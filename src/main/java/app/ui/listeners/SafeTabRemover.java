/*
 * Closes the panel's toolbar host and removes it from the tabbed pane. With Modes.strict off,
 * close is skipped for a null host and removal is skipped when the pane does not hold it. With
 * strict on, both calls run unconditionally.
 */
package app.ui.listeners;

import app.io.sorted.Modes;
import app.log.ErrorLogger;

class SafeTabRemover implements Runnable {
   private final MainPanel panel;

   SafeTabRemover(MainPanel panel) {
      this.panel = panel;
   }

   public void run() {
      boolean strict = Modes.strict;
      try {
         if (!strict) {
            if (this.panel.toolbarHost != null) {
               this.panel.toolbarHost.close();
            }
         }

         if (!strict && this.panel.tabbedPane.indexOfComponent(this.panel.toolbarHost) < 0) {
            return;
         }

         this.panel.tabbedPane.remove(this.panel.toolbarHost);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
