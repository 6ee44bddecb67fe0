/*
 * Forwards each action event, unchanged, to the sort method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SortActionListener implements ActionListener {

  private final ConnectionDialog handler;

  SortActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.sort(evt);
  }
}
