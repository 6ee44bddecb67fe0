/*
 * Runnable that passes a list to the controller's syncItems and then restores the idle indicator,
 * logging any failure.
 */
package app.chat;

import java.util.List;

import app.log.ErrorLogger;

class ListSyncTask implements Runnable {
   private final List items;
   private final ChatController controller;

   ListSyncTask(ChatController ctrl, List itms) {
      super();
      this.controller = ctrl;
      this.items = itms;
   }

   public void run() {
      try {
         this.controller.syncItems(this.items);
         ChatController.getContext(this.controller).getIdleIndicator().restore();
      } catch (Exception ex) {
         // Restoring here as well keeps the indicator from staying busy when syncItems throws.
         ChatController.getContext(this.controller).getIdleIndicator().restore();
         ErrorLogger.error(ex);
      }

   }
}
