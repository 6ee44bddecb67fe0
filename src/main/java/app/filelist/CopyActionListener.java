/*
 * Forwards each action event, unchanged, to the copy method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CopyActionListener implements ActionListener {

  private final ConnectionDialog handler;

  CopyActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.copy(evt);
  }
}
