/*
 * Parses the zoom box's selected item as an integer and passes it to the dialog's zoom setter.
 */
package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ZoomSelectionListener implements ActionListener {

  private final ConnectionDialog handler;

  ZoomSelectionListener(ConnectionDialog handler) {
    this.handler = handler;
  }

  public void actionPerformed(ActionEvent evt) {
    int zoom = 0;

    try {
      // "150" sets zoom 150, while text that is not a plain integer, such as "150%", returns
      // without any change.
      zoom = Integer.parseInt(handler.zoomBox.getSelectedItem().toString());

    } catch (NumberFormatException nfe) {
      return;
    }

    handler.zoom.setZoom(zoom);
  }
}
