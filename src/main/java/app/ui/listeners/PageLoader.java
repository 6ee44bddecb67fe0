/*
 * Builds a new primary Selection in frame's settings from an Account and then follows the same
 * tail as NodeLoader: it stores the primary, looks up a detail panel for the key and, if one
 * exists, queues a PageLoaderFinish on the Swing event thread. Here the key comes from
 * MainPanel.getEnteredKey. When Modes.strict is on, the fills, account fields and key switch are
 * skipped and the alias stays the account's profile. The wait cursor is set on panel rather than
 * frame.
 */
package app.ui.listeners;

import java.awt.Cursor;

import app.io.sorted.Modes;
import app.log.ErrorLogger;
import app.model.Account;
import app.settings.Node;
import app.settings.Selection;
import javax.swing.SwingUtilities;

class PageLoader implements Runnable {
   private final MainPanel frame;
   private final MainPanel panel;
   private final Account account;

   PageLoader(MainPanel frame, MainPanel panel, Account account) {
      this.frame = frame;
      this.panel = panel;
      this.account = account;
   }

   static MainPanel getPanel(PageLoader loader) {
      return loader.frame;
   }

   public void run() {
      // Modes.strict is read once, so both strict checks below take the same branch for the whole
      // run.
      boolean strict = Modes.strict;
      try {
         this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
         this.frame.settings.setPrimary(new Selection());
         String hint = "";
         String alias = this.account.profile;
         if (!strict) {
            // The fill calls run only for a non-null, non-empty profile, and both receive the
            // inverse of frame.flag.
            if (alias != null && !alias.equals("")) {
               MainPanel.fillSecondary(this.frame, this.frame.settings, !this.frame.flag);
               MainPanel.fillPrimary(this.frame, this.frame.settings, !this.frame.flag);
            }

            this.account.hint = hint;
            this.frame.settings.setPrimaryUserName(this.account.userName);
            this.frame.settings.setPrimaryHint(hint);
            this.frame.settings.addPrimaryEntry(this.account.primaryEntry);
            this.frame.settings.addPrimaryEntry(this.account.extraEntry);
            // On the non-strict path, the profile alias is replaced by one built from the
            // selection holder's count.
            alias = (new StringBuffer(Integer.toString(MainPanel.getSelectionHolder(this.frame).getCount()))).append(lookupKey).toString();
         }

         this.frame.settings.setPrimaryAlias(alias);
         this.frame.settings.setPrimaryNote(this.account.note);
         this.frame.settings.setPrimaryLabel(Integer.toString(MainPanel.getSelectionHolder(this.frame).getCount()));
         String key = MainPanel.getEnteredKey(this.frame);
         this.frame.settings.setPrimaryKey(key);
         if (!strict) {
            if (!key.equals(MainPanel.getCurrentKey(this.frame))) {
               this.frame.applyKey(key, true);
            }

            MainPanel.setUserName(this.frame, this.account.userName);
            MainPanel.refreshAll(this.frame);
         }

         Selection primary = this.frame.settings.getPrimary();
         MainPanel.setSelection(this.frame, primary);
         Node secondary = this.frame.settings.getSecondary();
         GeneralPanel detail = MainPanel.lookupPanel(this.frame, key, this.frame.settings, true);
         if (detail != null) {
            SwingUtilities.invokeLater(new PageLoaderFinish(this, primary, secondary));
         }
      } catch (Exception e) {
         ErrorLogger.log(e);
      } finally {
         this.panel.setCursor(Cursor.getPredefinedCursor(Cursor.DEFAULT_CURSOR));
      }

   }

   private static String lookupKey = "".intern();
}
