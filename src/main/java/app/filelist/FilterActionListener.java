/*
 * Forwards each action event, unchanged, to the filter method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class FilterActionListener implements ActionListener {

  private final ConnectionDialog handler;

  FilterActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.filter(evt);
  }
}
