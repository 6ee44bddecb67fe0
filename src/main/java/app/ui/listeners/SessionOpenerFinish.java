/*
 * Event-thread follow-up to SessionOpener that sets the loaded node on the node holder of the
 * panel returned by SessionOpener.getPanel.
 */
package app.ui.listeners;

import app.settings.Node;

class SessionOpenerFinish implements Runnable {
   private final SessionOpener opener;
   private final Node result;

   SessionOpenerFinish(SessionOpener opener, Node result) {
      this.opener = opener;
      this.result = result;
   }

   public void run() {
      NodeHolder nh = MainPanel.getNodeHolder(SessionOpener.getPanel(this.opener));
      nh.setNode(this.result);
   }
}
