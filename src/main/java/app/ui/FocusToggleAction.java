/*
 * Toggles keyboard focus between the host frame's focus target and its tree. In mode 0: if neither
 * has focus, the focus target gets it. If the focus target has focus, pendingFocus is set and
 * focus moves to the tree. If only the tree has focus, focus goes back to the focus target.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JComponent;

import app.config.Config;

class FocusToggleAction
extends AbstractAction {
    private final MainFrame host;

    FocusToggleAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        int cfgMode = Config.mode;
        boolean hasFocus = this.host.getFocusTarget().hasFocus();
        JComponent component;
        check: {
            if (cfgMode == 0) {
                if (!hasFocus) {
                    hasFocus = this.host.tree.hasFocus();
                    if (cfgMode != 0) {
                        break check;
                    }
                    if (!hasFocus) {
                        this.host.getFocusTarget().requestFocus();
                        return;
                    }
                }
                component = this.host.getFocusTarget();
                if (cfgMode != 0) {
                    component.requestFocus();
                    return;
                }
                // This is reached when either component reported focus. Re-reading the target's
                // focus sends focus to the tree only when the target holds it; when the tree held
                // focus, control reaches the final request on the target.
                hasFocus = component.hasFocus();
            }
        }
        if (hasFocus) {
            // The flag is set before the tree is asked for focus.
            this.host.pendingFocus = true;
            this.host.tree.requestFocus();
            if (cfgMode == 0) {
                return;
            }
        }
        component = this.host.getFocusTarget();
        component.requestFocus();
    }
}
