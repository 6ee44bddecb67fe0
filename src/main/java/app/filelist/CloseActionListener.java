/*
 * Forwards each action event, unchanged, to the close method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CloseActionListener implements ActionListener {

  private final ConnectionDialog handler;

  CloseActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.close(evt);
  }
}
