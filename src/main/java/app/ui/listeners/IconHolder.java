package app.ui.listeners;

import javax.swing.Icon;

/**
 * The icon that the panel's icon source gives for the tree's items.
 */
class IconHolder {
   private final Icon icon;

   IconHolder(Object source) {
      this.icon = source instanceof Icon ? (Icon) source : null;
   }

   Icon getIcon() {
      return icon;
   }
}
