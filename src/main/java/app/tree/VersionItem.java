package app.tree;

import app.ui.widgets.RootItem;

/**
 * A saved version in the version tree: the item that can be deleted.
 */
class VersionItem extends RootItem {

   VersionItem(String name) {
      super(name, false);
   }

   /** Versions differ by their names, so that the tree tells them apart */
   public int getKey() {
      return getLabel().hashCode();
   }
}
