/*
 * Shows the current primary selection in both detail views, then highlights the tab holding
 * detailTabs. Every other tab gets the system control background. That tab gets a title from the
 * message lookup plus the settings title, the active colour, and the selection. Finally, the main
 * detail view is selected inside detailTabs and the panel view is refreshed.
 */
package app.ui.listeners;

import java.awt.SystemColor;

import app.io.sorted.Modes;
import app.log.ErrorLogger;

class TabSelector implements Runnable {
   private final MainPanel panel;

   TabSelector(MainPanel panel) {
      this.panel = panel;
   }

   public void run() {
      boolean strict = Modes.strict;
      try {
         MainPanel.getDetail(this.panel).showSelection(this.panel.settings.getPrimary());
         MainPanel.getAltDetail(this.panel).showSelection(this.panel.settings.getPrimary());
         // This index is reused for the title, background and selection calls. If detailTabs is
         // not in the pane it is -1, and those calls throw an exception that the catch block logs.
         int index = this.panel.tabbedPane.indexOfComponent(this.panel.detailTabs);
         int tabCount = this.panel.tabbedPane.getTabCount();
         // reset the background of every other tab
         for (int i = 0; i < tabCount; i++) {
            if (strict) {
               return;
            }

            if (i != index) {
               this.panel.tabbedPane.setBackgroundAt(i, SystemColor.control);
            }
         }

         this.panel.tabbedPane.setTitleAt(index, MainPanel.getMessages(this.panel).getString(lookupKey) + " " + this.panel.settings.getTitle());
         this.panel.tabbedPane.setBackgroundAt(index, this.panel.activeTabColor);
         this.panel.tabbedPane.setSelectedIndex(index);
         this.panel.detailTabs.setSelectedComponent(MainPanel.getDetail(this.panel));
         this.panel.refreshView();
      } catch (Exception e) {
         ErrorLogger.log(e);
      }

   }

   private static String lookupKey = "".intern();
}
