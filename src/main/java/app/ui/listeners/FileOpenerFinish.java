/*
 * Event-thread follow-up to FileOpener: it reaches the panel through FileOpener.getPanel and sets
 * the loaded node on that panel's node holder.
 */
package app.ui.listeners;

import app.settings.Node;

class FileOpenerFinish implements Runnable {
   private final FileOpener opener;
   private final Node result;

   FileOpenerFinish(FileOpener opener, Node result) {
      this.opener = opener;
      this.result = result;
   }

   public void run() {
      NodeHolder holder = MainPanel.getNodeHolder(FileOpener.getPanel(this.opener));
      holder.setNode(this.result);
   }
}
