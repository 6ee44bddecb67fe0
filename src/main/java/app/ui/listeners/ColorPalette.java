package app.ui.listeners;

import java.awt.Color;

/**
 * The colour that the panel's palette gives for selected tree items.
 */
class ColorPalette {
   private final Color color;

   ColorPalette(Object source) {
      this.color = source instanceof Color ? (Color) source : null;
   }

   Color getColor() {
      return color;
   }
}
