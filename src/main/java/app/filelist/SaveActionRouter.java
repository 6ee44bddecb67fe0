/*
 * Action listener that forwards each action event unchanged to the owning MessageHandler's
 * savePressed method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SaveActionRouter implements ActionListener {

  private final MessageHandler owner;

  SaveActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.savePressed(ae);
  }
}
