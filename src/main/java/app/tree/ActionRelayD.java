package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionRelayD implements ActionListener {
   private final OptionsPanel owner;

   ActionRelayD(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onCreate(event);
   }
}
