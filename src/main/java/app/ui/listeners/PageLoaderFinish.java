/*
 * Event-thread follow-up to PageLoader. It reaches the panel through PageLoader.getPanel, which
 * returns the loader's frame. It adds a SettingsProxy of the selection and node to that panel's
 * settings list, then sets the selection on its selection holder.
 */
package app.ui.listeners;

import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

class PageLoaderFinish implements Runnable {
   private final PageLoader loader;
   private final Selection selection;
   private final Node node;

   PageLoaderFinish(PageLoader loader, Selection selection, Node node) {
      this.loader = loader;
      this.selection = selection;
      this.node = node;
   }

   public void run() {
      SettingsProxy proxy = new SettingsProxy(this.selection, this.node);
      MainPanel.getSettingsList(PageLoader.getPanel(this.loader)).add(proxy);
      SelectionHolder sh = MainPanel.getSelectionHolder(PageLoader.getPanel(this.loader));
      sh.setSelection(this.selection);
   }
}
