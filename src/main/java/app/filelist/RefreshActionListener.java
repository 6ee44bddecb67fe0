/*
 * Calls the dialog's refresh on each action event and ignores a NumberFormatException from it;
 * other exceptions still propagate.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class RefreshActionListener implements ActionListener {

  private final ConnectionDialog handler;

  RefreshActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    try {
      handler.refresh();

    } catch (NumberFormatException e) {
      return;
    }
  }
}
