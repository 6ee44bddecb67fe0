/*
 * Forwards each action event of the Rename button to the options panel's onRename, which posts a
 * renamer.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RenameActionRelay implements ActionListener {
   private final OptionsPanel owner;

   RenameActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onRename(event);
   }
}
