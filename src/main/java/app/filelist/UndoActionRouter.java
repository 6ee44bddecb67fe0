/*
 * Action listener that forwards each action event unchanged to the owning MessageHandler's
 * undoPressed method.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class UndoActionRouter implements ActionListener {

  private final MessageHandler owner;

  UndoActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.undoPressed(ae);
  }
}
