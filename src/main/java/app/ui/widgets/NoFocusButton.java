/*
 * Button that reports itself as not focus traversable, so keyboard focus traversal passes over it.
 */
package app.ui.widgets;

import javax.swing.Icon;
import javax.swing.JButton;

public class NoFocusButton extends JButton {
   public NoFocusButton() {
      super();
   }

   public NoFocusButton(String text) {
      super(text);
   }

   public NoFocusButton(Icon icon) {
        super(icon);
    }

   public boolean isFocusTraversable() {
      return false;
   }
}
