/*
 * Sends a menu-selected event to the panel handler for the menu that fired it, matched by identity
 * against four menu fields. Cancel and deselect events are ignored.
 */
package app.ui.listeners;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

/**
 * Listens for main-menu selections and dispatches them to the panel's menu handlers.
 */
class MenuSelectionListener implements MenuListener {
    private final MainPanel panel;

    MenuSelectionListener(final MainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void menuCanceled(final MenuEvent me) {
    }

    @Override
    public void menuDeselected(final MenuEvent me) {
    }

    @Override
    public void menuSelected(final MenuEvent me) {
        // The comparison is by identity, so a menu that is not one of these four objects falls
        // through and no handler is called.
        if (me.getSource() == this.panel.fileMenu) {
            this.panel.fileMenuSelected(me);
        } else if (me.getSource() == this.panel.editMenu) {
            this.panel.editMenuSelected(me);
        } else if (me.getSource() == this.panel.viewMenu) {
            this.panel.viewMenuSelected(me);
        } else if (me.getSource() == this.panel.toolsMenu) {
            this.panel.toolsMenuSelected(me);
        }
    }
}
