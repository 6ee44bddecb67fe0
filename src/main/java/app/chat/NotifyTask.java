/*
 * Runnable that applies an optional item list to the controller, restores the idle indicator, and
 * passes the options' status text to each StatusListener through onStart when asked to notify. In
 * the alt flow it skips the list update and the indicator restore, and notifies regardless of the
 * flag.
 */
package app.chat;

import java.util.List;

import app.config.Flags;
import app.log.ErrorLogger;

class NotifyTask implements Runnable {
   private final List items;
   private final boolean notifyUser;
   private final ChatController controller;

   NotifyTask(ChatController ctrl, List items, boolean notifyUser) {
      super();
      this.controller = ctrl;
      this.items = items;
      this.notifyUser = notifyUser;
   }

   public void run() {
      boolean altFlow = Flags.altFlow;

      try {
         if (!altFlow) {
            // A null list leaves the controller's current items unchanged, but the indicator is
            // still restored.
            if (this.items != null) {
               this.controller.setItems(this.items);
            }

            ChatController.getContext(this.controller).getIdleIndicator().restore();
         }

         if (altFlow || this.notifyUser) {
            // The alt flow bypasses the null check, so an absent listener list fails in the loop
            // and ends up in the catch below.
            if (altFlow || ChatController.getListeners(this.controller) != null) {
               String status = ChatController.getContext(this.controller).getOptions().getStatusText();

               for(int i = 0; i < ChatController.getListeners(this.controller).size(); ++i) {
                  ((StatusListener)ChatController.getListeners(this.controller).elementAt(i)).onStart(status);
               }
            }
         }
      } catch (Exception ex) {
         // Restoring on failure keeps a failed update from leaving the indicator busy.
         ChatController.getContext(this.controller).getIdleIndicator().restore();
         ErrorLogger.error(ex);
      }

   }
}
