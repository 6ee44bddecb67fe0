package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayH implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayH(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onCopy(event);
   }
}
