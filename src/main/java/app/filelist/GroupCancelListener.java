/*
 * Action listener that passes each action event straight to the owning CacheEntry's cancelPressed
 * method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class GroupCancelListener implements ActionListener {

  private final CacheEntry owner;

  GroupCancelListener(CacheEntry owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.cancelPressed(ae);
  }
}
