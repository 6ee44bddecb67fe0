/*
 * Applies a SettingsProxy result to the panel: it fills the primary area from it, appends its
 * secondary node to the node holder, and logs an info message ending with that node's label. The
 * toggle is disabled only after all these steps succeed.
 */
package app.ui.listeners;

import app.io.sorted.Modes;
import app.log.ErrorLogger;
import app.settings.SettingsProxy;

class ResultUpdater implements Runnable {
   private final SettingsProxy result;
   private final MainPanel panel;

   ResultUpdater(MainPanel panel, SettingsProxy result) {
      this.panel = panel;
      this.result = result;
   }

   public void run() {
      try {
         // The flag passed is panel.flag when Modes.strict is on and its inverse otherwise.
         MainPanel.fillPrimary(this.panel, this.result, Modes.strict ? this.panel.flag : !this.panel.flag);
         MainPanel.getNodeHolder(this.panel).appendNode(this.result.getSecondary());
         String msg = MainPanel.getMessages(this.panel).getString(lookupKey) + " " + this.result.getSecondary().getLabel();
         ErrorLogger.info(msg);
         MainPanel.getToggle(this.panel).setEnabled(false);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   private static String lookupKey = "".intern();
}
