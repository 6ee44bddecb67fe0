/*
 * Restyles the shared button bar and panels of a MessageHandler. Every AbstractButton in the bar
 * gets the bar's current button border and is repainted, and the upper, lower, center and status
 * panels get new borders. Any exception is logged and ends the pass early.
 */
package app.filelist;

import java.util.Vector;

import javax.swing.BorderFactory;

import app.log.ErrorLogger;

class BorderUpdater implements Runnable {

  private final MessageHandler owner;

  BorderUpdater(MessageHandler owner) {
    this.owner = owner;
  }

  public void run() {
    try {
      javax.swing.border.Border border = owner.buttonBar.getButtonBorder();

      Vector v = owner.buttonBar.getButtons();
      for (int i = 0; i < v.size(); i++) {
        if (v.elementAt(i) instanceof javax.swing.AbstractButton) {
          javax.swing.AbstractButton button = (javax.swing.AbstractButton) v.elementAt(i);
          button.setBorder(border);
          button.repaint();
        }
      }

      javax.swing.border.Border bh = BorderFactory.createEmptyBorder(1, 1, 1, 1);
      owner.upperPanel.setBorder(bh);
      owner.lowerPanel.setBorder(bh);
      owner.centerPanel.setBorder(bh);

      // This replaces the empty border set just above, so the center panel ends up with the etched
      // border.
      owner.centerPanel.setBorder(BorderFactory.createEtchedBorder());
      owner.statusPanel.setBorder(BorderFactory.createEtchedBorder());
    } catch (Exception e) {
      ErrorLogger.log(e);
    }
  }
}
