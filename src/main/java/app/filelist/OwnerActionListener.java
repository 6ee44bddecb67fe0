package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OwnerActionListener implements ActionListener {

  private final MessageHandler owner;

  OwnerActionListener(MessageHandler owner) {
    this.owner = owner;
  }

  public void actionPerformed(ActionEvent ae) {
    owner.applyPressed(ae);
  }
}
