package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ExportActionListener implements ActionListener {

  private final ConnectionDialog handler;

  ExportActionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    handler.export(evt);
  }
}
