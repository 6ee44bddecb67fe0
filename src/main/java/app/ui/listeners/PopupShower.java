/*
 * Shows the panel's popup menu on the component that received the mouse event, at the event's x
 * and y, and logs any exception rather than letting it leave run.
 */
package app.ui.listeners;

import java.awt.event.MouseEvent;

import app.log.ErrorLogger;

class PopupShower implements Runnable {
   private final MouseEvent event;
   private final MainPanel panel;

   PopupShower(MainPanel panel, MouseEvent event) {
      this.panel = panel;
      this.event = event;
   }

   public void run() {
      try {
         MainPanel.getPopupMenu(this.panel).show(this.event.getComponent(), this.event.getX(), this.event.getY());
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }
}
