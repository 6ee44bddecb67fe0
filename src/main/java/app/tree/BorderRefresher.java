/*
 * Applies the owner's theme border to each themed button and repaints it, then sets a one-pixel
 * empty border on the owner's left and right panels. Exceptions are logged, not thrown.
 */
package app.tree;

import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.BorderFactory;
import javax.swing.border.Border;

import app.log.ErrorLogger;
import app.state.Controller;

class BorderRefresher implements Runnable {
   private final OptionsPanel owner;

   BorderRefresher(OptionsPanel owner) {
      this.owner = owner;
   }

   public void run() {
      boolean debug = Controller.verbose;
      try {
         Border border = this.owner.theme.getBorder();
         Vector buttons = this.owner.theme.getButtons();

         for(int idx = 0; idx < buttons.size(); ++idx) {
            // Entries that are not AbstractButtons are skipped; with Controller.verbose set, no
            // button changes and the loop stops after one pass.
            if (!debug && buttons.elementAt(idx) instanceof AbstractButton) {
               AbstractButton button = (AbstractButton)buttons.elementAt(idx);
               button.setBorder(border);
               button.repaint();
            }

            if (debug) {
               break;
            }
         }

         border = BorderFactory.createEmptyBorder(1, 1, 1, 1);
         this.owner.leftPanel.setBorder(border);
         this.owner.rightPanel.setBorder(border);
      } catch (Exception error) {
         ErrorLogger.log(error);
      }

   }
}
