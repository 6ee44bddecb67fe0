/*
 * Forwards every action event it receives straight to the panel's handleAction and adds no logic
 * of its own.
 */
package app.ui.listeners;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ToolbarActionListener implements ActionListener {
   private final MainPanel panel;

   ToolbarActionListener(MainPanel panel) {
      this.panel = panel;
   }

   public void actionPerformed(ActionEvent event) {
      this.panel.handleAction(event);
   }
}
