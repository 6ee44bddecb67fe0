package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayJ implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayJ(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onMove(event);
   }
}
