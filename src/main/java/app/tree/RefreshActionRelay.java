/*
 * Forwards each action event of the Refresh button to the options panel's onRefresh, which reloads
 * the frame.
 */
package app.tree;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionRelay implements ActionListener {
   private final OptionsPanel owner;

   RefreshActionRelay(OptionsPanel owner) {
      this.owner = owner;
   }

   public void actionPerformed(ActionEvent event) {
      owner.onRefresh(event);
   }
}
