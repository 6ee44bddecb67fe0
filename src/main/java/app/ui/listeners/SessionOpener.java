/*
 * Runs the same load sequence as FileOpener, but installs an already built Node as the settings'
 * secondary instead of a fresh labelled one. The steps prepare, setNode, loadTree and finishLoad
 * run in that order. A SessionOpenerFinish is then queued on the Swing event thread with the
 * resulting secondary node. The wait cursor on frame is reset in finally.
 */
package app.ui.listeners;

import java.awt.Cursor;

import app.log.ErrorLogger;
import app.settings.Node;
import javax.swing.SwingUtilities;

class SessionOpener implements Runnable {
   private final Node result;
   private final MainPanel panel;
   private final MainPanel frame;

   SessionOpener(MainPanel panel, MainPanel frame, Node result) {
      this.panel = panel;
      this.frame = frame;
      this.result = result;
   }

   static MainPanel getPanel(SessionOpener opener) {
      return opener.panel;
   }

   public void run() {
      try {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.panel.settings.setSecondary(this.result);
         MainPanel.prepare(this.panel);
         MainPanel.setNode(this.panel, this.panel.settings.getSecondary());
         MainPanel.loadTree(this.panel, this.panel.settings, true);
         MainPanel.finishLoad(this.panel);
         Node treeNode = this.panel.settings.getSecondary();
         SwingUtilities.invokeLater(new SessionOpenerFinish(this, treeNode));
      } catch (Exception e) {
         ErrorLogger.log(e);
      } finally {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

   }
}
