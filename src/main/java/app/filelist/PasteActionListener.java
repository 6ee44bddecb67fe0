/*
 * Forwards each action event, unchanged, to the paste method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PasteActionListener implements ActionListener {

  private final ConnectionDialog handler;

  PasteActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.paste(evt);
  }
}
