/*
 * Builds a fresh Node labelled with the file name and makes it the panel settings' secondary node.
 * It then runs the panel's prepare, setNode, loadTree and finishLoad steps in that order, and
 * queues a FileOpenerFinish on the Swing event thread to hand the loaded node to the panel's node
 * holder. The wait cursor on frame is reset in finally, even when an exception has been logged.
 */
package app.ui.listeners;

import java.awt.Cursor;

import app.log.ErrorLogger;
import app.settings.Node;
import javax.swing.SwingUtilities;

class FileOpener implements Runnable {
   private final String fileName;
   private final MainPanel frame;
   private final MainPanel panel;

   FileOpener(MainPanel panel, MainPanel frame, String fileName) {
      this.frame = frame;
      this.panel = panel;
      this.fileName = fileName;
   }

   static MainPanel getPanel(FileOpener opener) {
      return opener.panel;
   }

   public void run() {
      try {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.panel.settings.setSecondary(new Node());
         this.panel.settings.getSecondary().setLabel(this.fileName);
         MainPanel.prepare(this.panel);
         MainPanel.setNode(this.panel, this.panel.settings.getSecondary());
         MainPanel.loadTree(this.panel, this.panel.settings, true);
         MainPanel.finishLoad(this.panel);
         // The node is read back from settings after the load steps, so whatever those steps left
         // as secondary is what gets passed on.
         Node treeNode = this.panel.settings.getSecondary();
         SwingUtilities.invokeLater(new FileOpenerFinish(this, treeNode));
      } catch (Exception e) {
         ErrorLogger.log(e);
      } finally {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

   }
}
