package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayB implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayB(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onRefresh(event);
   }
}
