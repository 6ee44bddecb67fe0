package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayF implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayF(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onRename(event);
   }
}
