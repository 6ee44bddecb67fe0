/*
 * Relays every action event it receives straight to onFind on the OptionsPanel given at
 * construction.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FindActionRelay implements ActionListener {
   private final OptionsPanel owner;

   FindActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onFind(event);
   }
}
