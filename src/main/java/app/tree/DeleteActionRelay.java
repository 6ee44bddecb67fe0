/*
 * Forwards every action event it receives, unchanged, to the onDelete method of the OptionsPanel
 * given at construction.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionRelay implements ActionListener {
   private final OptionsPanel owner;

   DeleteActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onDelete(event);
   }
}
