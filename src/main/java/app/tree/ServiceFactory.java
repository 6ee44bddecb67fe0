package app.tree;

import app.ui.widgets.RootItem;

/**
 * A saved version in the version tree: the item that can be deleted.
 */
class ServiceFactory extends RootItem {

   ServiceFactory(String name) {
      super(name, false);
   }
}
