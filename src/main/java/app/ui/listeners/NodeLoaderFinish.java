/*
 * Event-thread follow-up to NodeLoader. It wraps the selection and node in a SettingsProxy and
 * adds that to the panel's settings list. Only after that does it set the selection on the panel's
 * selection holder.
 */
package app.ui.listeners;

import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

class NodeLoaderFinish implements Runnable {
   private final NodeLoader loader;
   private final Selection selection;
   private final Node node;

   NodeLoaderFinish(NodeLoader loader, Selection selection, Node node) {
      this.loader = loader;
      this.selection = selection;
      this.node = node;
   }

   public void run() {
      SettingsProxy proxy = new SettingsProxy(this.selection, this.node);
      MainPanel.getSettingsList(NodeLoader.getPanel(this.loader)).add(proxy);
      SelectionHolder sh = MainPanel.getSelectionHolder(NodeLoader.getPanel(this.loader));
      sh.setSelection(this.selection);
   }
}
