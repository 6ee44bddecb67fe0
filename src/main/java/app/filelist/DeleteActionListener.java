/*
 * Forwards each action event, unchanged, to the delete method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DeleteActionListener implements ActionListener {

  private final ConnectionDialog handler;

  DeleteActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.delete(evt);
  }
}
