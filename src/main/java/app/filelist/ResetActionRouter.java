/*
 * Action listener that forwards each action event unchanged to the owning MessageHandler's
 * resetPressed handler method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ResetActionRouter implements ActionListener {

  private final MessageHandler owner;

  ResetActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.resetPressed(ae);
  }
}
