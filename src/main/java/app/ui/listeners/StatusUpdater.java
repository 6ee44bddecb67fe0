/*
 * Records a finished selection in the panel. It adds the selection to the selection holder, adds a
 * SettingsProxy pairing it with the result node to the settings list, and logs an info message
 * ending with the selection's user name.
 */
package app.ui.listeners;

import app.log.ErrorLogger;
import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

class StatusUpdater implements Runnable {
   private final Selection selection;
   private final MainPanel panel;
   private final Node result;

   StatusUpdater(MainPanel panel, Selection selection, Node result) {
      this.panel = panel;
      this.selection = selection;
      this.result = result;
   }

   public void run() {
      try {
         MainPanel.getSelectionHolder(this.panel).addSelection(this.selection);
         SettingsProxy proxy = new SettingsProxy(this.selection, this.result);
         MainPanel.getSettingsList(this.panel).addItem(proxy);
         String msg = MainPanel.getMessages(this.panel).getString(lookupKey) + " " + this.selection.getUserName();
         ErrorLogger.info(msg);
         // Both detail views are deactivated only after the steps above succeed; an exception
         // earlier in the block leaves them as they were.
         MainPanel.getDetail(this.panel).setActive(false);
         MainPanel.getAltDetail(this.panel).setActive(false);
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   private static String lookupKey = "".intern();
}
