/*
 * Action listener that forwards each action event unchanged to the owning MessageHandler's
 * clearPressed method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ClearActionRouter implements ActionListener {

  private final MessageHandler owner;

  ClearActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.clearPressed(ae);
  }
}
