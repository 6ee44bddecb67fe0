/*
 * Action listener that forwards each action event unchanged to the owning MessageHandler's
 * redoPressed method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RedoActionRouter implements ActionListener {

  private final MessageHandler owner;

  RedoActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.redoPressed(ae);
  }
}
