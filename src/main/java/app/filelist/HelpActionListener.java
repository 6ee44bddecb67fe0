/*
 * Forwards each action event, unchanged, to the help method of the ConnectionDialog given at
 * construction.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class HelpActionListener implements ActionListener {

  private final ConnectionDialog handler;

  HelpActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.help(evt);
  }
}
