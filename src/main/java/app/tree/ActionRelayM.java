package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayM implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayM(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onProperties(event);
   }
}
