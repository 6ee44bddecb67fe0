/*
 * Action listener that passes each action event straight to the owning CacheEntry's confirmPressed
 * handler method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupConfirmListener implements ActionListener {

  private final CacheEntry owner;

  GroupConfirmListener(CacheEntry owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.confirmPressed(ae);
  }
}
