/*
 * Forwards each action event, unchanged, to the search method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class SearchActionListener implements ActionListener {

  private final ConnectionDialog handler;

  SearchActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.search(evt);
  }
}
