/*
 * Forwards each action event of the Folders button to the options panel's onListFolders.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FoldersActionRelay implements ActionListener {
   private final OptionsPanel owner;

   FoldersActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onListFolders(event);
   }
}
