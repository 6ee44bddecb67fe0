/*
 * Background login step that shows the busy indicator, refreshes the options, optionally logs the
 * account, reads the account's items and refreshes again. When items come back they go to the
 * Swing event thread through ListUpdateTask, which restores the idle indicator there; otherwise it
 * is restored here. Status bar texts are keys from the messages table, looked up in the
 * controller's message bundle.
 */
package app.chat;

import java.util.List;

import javax.swing.SwingUtilities;

import app.config.Flags;
import app.log.ErrorLogger;

class LoginTask implements Runnable {
   private final boolean notifyUser;
   private final ChatController controller;
   private static String[] messages;

   /**
    * Static accessors let ListUpdateTask read this task's controller and notify flag.
    */
   static ChatController getController(LoginTask task) {
      return task.controller;
   }

   static boolean isNotifyUser(LoginTask task) {
      return task.notifyUser;
   }

   LoginTask(ChatController ctrl, boolean notify) {
      super();
      this.controller = ctrl;
      this.notifyUser = notify;
   }

   public void run() {
      boolean altFlow = Flags.altFlow;

      try {
         ChatController.getContext(this.controller).getBusyIndicator().start();
         Options op = ChatController.getContext(this.controller).getOptions();
         op.refresh();
         boolean report = this.notifyUser;
         if (!altFlow) {
            if (report) {
               ChatController.getStatusBar(this.controller).showMessage(ChatController.getMessages(this.controller).getString(messages[3]));
            }

            // In the normal flow, logging the account depends only on the logger's verbose
            // setting, after the start message has been shown; in the alt flow it follows
            // notifyUser.
            report = ErrorLogger.verbose;
         }

         if (report) {
            String usr = op.getAccount().getUser();
            ErrorLogger.log((new StringBuffer(messages[1])).append(op.getAccount().getAddress()).append("").toString());
            ErrorLogger.logValue(usr);
         }

         List itms = op.getAccount().getItems();
         op.refresh();
         if (altFlow || this.notifyUser) {
            ChatController.getStatusBar(this.controller).showMessage(ChatController.getMessages(this.controller).getString(messages[2]));
         }

         // A null item list schedules no event-thread task, so the idle indicator has to be
         // restored on this thread instead.
         if (itms != null) {
            SwingUtilities.invokeLater(new ListUpdateTask(this, itms));
         } else {
            ChatController.getContext(this.controller).getIdleIndicator().restore();
         }
      } catch (Exception ex) {
         ChatController.getContext(this.controller).getIdleIndicator().restore();
         ErrorLogger.error(ex);
      } finally {
         // Runs after success or failure, so a notifying login always ends with the final status
         // message, shown with the second argument false.
         if (this.notifyUser) {
            ChatController.getStatusBar(this.controller).showMessage(ChatController.getMessages(this.controller).getString(messages[0]), false);
         }
      }
   }

   static {
      // each entry is XOR-decoded in place with a five-value rotating key
      String[] decoded = new String[4];
      String[] encoded = new String[]{"", "", "", ""};

      for (int n = 0; n < encoded.length; ++n) {
         char[] chars = encoded[n].toCharArray();
         int i = 0;
         // Empty entries are copied through as they are, since the do-while below would otherwise
         // index an empty array.
         if (chars.length == 0) {
            decoded[n] = encoded[n];
            continue;
         }

         do {
            int key;
            switch (i % 5) {
            case 0:
               key = 41;
               break;
            case 1:
               key = 115;
               break;
            case 2:
               key = 11;
               break;
            case 3:
               key = 10;
               break;
            default:
               key = 6;
               break;
            }

            chars[i] = (char) (chars[i] ^ key);
            ++i;
         } while (i < chars.length);

         // Each processed entry is interned before being stored.
         decoded[n] = (new String(chars)).intern();
      }

      // The table is published only after every entry has been processed.
      messages = decoded;
   }
}
