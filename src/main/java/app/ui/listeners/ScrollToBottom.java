/*
 * Moves the scroll pane's viewport to x 0 and a y that is 100 beyond the vertical scroll bar's
 * maximum, so the view is pushed toward the end of its content.
 */
package app.ui.listeners;

import java.awt.Point;

import javax.swing.JScrollPane;

class ScrollToBottom implements Runnable {
   private final JScrollPane scrollPane;

   ScrollToBottom(JScrollPane scrollPane) {
      this.scrollPane = scrollPane;
   }

   public void run() {
      try {
         int min = 0;
         int max = this.scrollPane.getVerticalScrollBar().getMaximum() + 100;
         this.scrollPane.getViewport().setViewPosition(new Point(min, max));
      } catch (Exception e) {
         ;
      }

   }
}
