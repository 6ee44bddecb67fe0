/*
 * Queued by LoginTask onto the Swing event thread, this installs the loaded items on the login
 * task's controller and restores the idle indicator. When the login asked to notify the user, it
 * passes the options' current status text to each registered StatusListener through onStart.
 */
package app.chat;

import java.util.List;

import app.config.Flags;
import app.log.ErrorLogger;

class ListUpdateTask implements Runnable {
   private final List items;
   private final LoginTask owner;

   ListUpdateTask(LoginTask owner, List items) {
      super();
      this.owner = owner;
      this.items = items;
   }

   public void run() {
      boolean altFlow = Flags.altFlow;

      try {
         LoginTask.getController(this.owner).setItems(this.items);
         ChatController.getContext(LoginTask.getController(this.owner)).getIdleIndicator().restore();
         // The alt flow skips both the notify check and the null check on the listener list.
         if (altFlow || LoginTask.isNotifyUser(this.owner)) {
            if (altFlow || ChatController.getListeners(LoginTask.getController(this.owner)) != null) {
               String status = ChatController.getContext(LoginTask.getController(this.owner)).getOptions().getStatusText();

               // The listener list is read again on each pass through size and elementAt rather
               // than held in a local.
               for(int i = 0; i < ChatController.getListeners(LoginTask.getController(this.owner)).size(); ++i) {
                  ((StatusListener)ChatController.getListeners(LoginTask.getController(this.owner)).elementAt(i)).onStart(status);
               }
            }
         }
      } catch (Exception ex) {
         // The idle indicator is restored on failure too, so the UI does not stay busy.
         ChatController.getContext(LoginTask.getController(this.owner)).getIdleIndicator().restore();
         ErrorLogger.error(ex);
      }

   }
}
