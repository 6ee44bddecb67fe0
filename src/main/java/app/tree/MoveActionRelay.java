/*
 * Forwards each action event of the Move button to the options panel's onMove.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MoveActionRelay implements ActionListener {
   private final OptionsPanel owner;

   MoveActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onMove(event);
   }
}
