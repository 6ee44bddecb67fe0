/*
 * Passes each action event unchanged to the owning OptionsPanel's onListFiles method, and holds no
 * other state.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilesActionRelay implements ActionListener {
   private final OptionsPanel owner;

   FilesActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onListFiles(event);
   }
}
