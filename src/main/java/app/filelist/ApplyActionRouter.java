/*
 * Forwards each action event to applyPressed of the MessageHandler it was made with.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ApplyActionRouter implements ActionListener {

  private final MessageHandler owner;

  ApplyActionRouter(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.applyPressed(ae);
  }
}
