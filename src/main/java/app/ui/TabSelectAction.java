/*
 * Selects a tab in the host's tabPane, then calls updateTabs. In mode 0, tab 0 is chosen when
 * MainFrame.isTreeVisible reports the tree visible and tab 1 otherwise; in any other mode tab 1 is
 * chosen.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.config.Config;

class TabSelectAction
extends AbstractAction {
    private final MainFrame host;

    TabSelectAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        int cfgMode = Config.mode;
        if (cfgMode == 0) {
            if (MainFrame.isTreeVisible(this.host)) {
                this.host.tabPane.setSelectedIndex(0);
                if (cfgMode != 0) {
                    this.host.tabPane.setSelectedIndex(1);
                }
            } else {
                this.host.tabPane.setSelectedIndex(1);
            }
        } else {
            this.host.tabPane.setSelectedIndex(1);
        }
        this.host.updateTabs();
    }
}
