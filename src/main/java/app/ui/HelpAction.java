/*
 * Shows the host frame's JavaHelp broker by calling setDisplayed(true); in mode 0 the action does
 * nothing while the host's broker is still null.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.help.HelpBroker;
import javax.swing.AbstractAction;

import app.config.Config;

class HelpAction
extends AbstractAction {
    private final MainFrame host;

    HelpAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        HelpBroker helpBroker = this.host.helpBroker;
        if (Config.mode == 0) {
            if (helpBroker == null) {
                return;
            }
            helpBroker = this.host.helpBroker;
        }
        helpBroker.setDisplayed(true);
    }
}
