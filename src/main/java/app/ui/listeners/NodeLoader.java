/*
 * Makes a given Selection the panel settings' primary entry and fills in its alias, note and label
 * from the selection holder's count and the configured default note. When Modes.strict is off, it
 * also switches the panel key, sets the user name and refreshes the panel. It then stores the
 * primary on the panel and looks up a detail panel for the selection's key. A NodeLoaderFinish
 * carrying the primary selection and current secondary node is queued on the Swing event thread
 * only if that lookup returns a panel. The wait cursor on frame is restored in finally.
 */
package app.ui.listeners;

import java.awt.Cursor;

import app.config.Switches;
import app.io.sorted.Modes;
import app.log.ErrorLogger;
import app.settings.Node;
import app.settings.Selection;
import javax.swing.SwingUtilities;

class NodeLoader implements Runnable {
   private final Selection selection;
   private final MainPanel frame;
   private final MainPanel panel;

   NodeLoader(MainPanel panel, MainPanel frame, Selection selection) {
      this.frame = frame;
      this.panel = panel;
      this.selection = selection;
   }

   static MainPanel getPanel(NodeLoader loader) {
      return loader.panel;
   }

   public void run() {
      try {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.panel.settings.setPrimary(this.selection);
         String alias = (new StringBuffer(Integer.toString(MainPanel.getSelectionHolder(this.panel).getCount()))).append(lookupKey).toString();
         this.panel.settings.setPrimaryAlias(alias);
         this.panel.settings.setPrimaryNote(Switches.getDefaultNote());
         this.panel.settings.setPrimaryLabel(Integer.toString(MainPanel.getSelectionHolder(this.panel).getCount()));
         String key = this.selection.getKey();
         if (!Modes.strict) {
            if (!key.equals(MainPanel.getCurrentKey(this.panel))) {
               this.panel.applyKey(key, true);
            }

            MainPanel.setUserName(this.panel, this.selection.getUserName());
            MainPanel.refreshAll(this.panel);
         }

         // The primary is read back from settings after the setters above, so the finish step
         // receives it exactly as stored there.
         Selection primary = this.panel.settings.getPrimary();
         MainPanel.setSelection(this.panel, primary);
         Node secondary = this.panel.settings.getSecondary();
         GeneralPanel detail = MainPanel.lookupPanel(this.panel, key, this.panel.settings, true);
         if (detail != null) {
            SwingUtilities.invokeLater(new NodeLoaderFinish(this, primary, secondary));
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      } finally {
         this.frame.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

   }

   private static String lookupKey = "".intern();
}
