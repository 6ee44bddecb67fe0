/*
 * Forwards every action event to FrameController.handleAction for the controller given at
 * construction; the event object itself is dropped.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FrameActionRelay implements ActionListener {
   private final FrameController owner;

   FrameActionRelay(FrameController owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      FrameController.handleAction(this.owner);
   }
}
