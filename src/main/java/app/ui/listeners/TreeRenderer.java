package app.ui.listeners;

import javax.swing.tree.DefaultTreeCellRenderer;

/**
 * Draws the item tree with the panel's icon and selection colour.
 */
class TreeRenderer extends DefaultTreeCellRenderer {

   TreeRenderer(HelpViewer viewer, ColorPalette palette, IconHolder icons) {
      if (palette.getColor() != null) {
         setBackgroundSelectionColor(palette.getColor());
      }
      if (icons.getIcon() != null) {
         setLeafIcon(icons.getIcon());
      }
   }
}
