/*
 * Runnable that reacts to a mouse event on a navigation tree node. For a popup trigger with a
 * non-empty navigator, it picks one of three popup menus by the node's user-object type. It sets
 * menu item visibility from the item's state and the workspace directory, then shows the menu at
 * the mouse point. Any other event, if it is a click, selects the node's item in the navigator, or
 * the parent's item for a flag node.
 */
package app.ui;

import java.awt.event.MouseEvent;

import app.ui.widgets.AbstractItem;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.ItemNode;
import app.ui.widgets.TitledFlagItem;
import app.ui.widgets.TreeItemNode;
import app.log.ErrorLogger;

/**
 * Handles the mouse events and displays a popup menu of options.
 */

class PopupMenuHandler implements Runnable {

    private final MouseEvent event;
    private final TreeItemNode node;
    private final MainFrame view;

    private final MainFrame owner;

    PopupMenuHandler(MainFrame owner, MouseEvent evt, TreeItemNode node, MainFrame view){

        this.owner = owner;
        this.event = evt;
        this.node  = node;
        this.view  = view;
    }

    public void run() {

        try {

            // The popup path needs both a trigger and at least one navigator item; if either
            // fails, control falls through to the click handling below.
            if (event.isPopupTrigger() && owner.navigator.getItemCount() > 0) {

                AbstractItem configItem = (AbstractItem) node.getUserObject();

                // Flag items get the flag popup only when isFlag is true; otherwise nothing is
                // shown and no selection happens.
                if (configItem instanceof TitledFlagItem) {

                    TitledFlagItem item = (TitledFlagItem) configItem;

                    if (item.isFlag() == false) {
                        return;
                    }

                    owner.flagPopup.show(event.getComponent(), event.getX(), event.getY());
                    owner.flagPopup.repaint();
                    view.repaint();
                    return;
                } else if (configItem instanceof ConfigNode) {

                    ConfigNode configNode = (ConfigNode) configItem;

                    // The edit entry is visible only when the node's config is editable.
                    if (!configNode.getConfig().isEditable()) {
                        owner.editConfigMenuItem.setVisible(false);
                    } else {
                        owner.editConfigMenuItem.setVisible(true);
                    }

                    // Paste is offered only when MainFrame.canPaste allows it for this owner.
                    if (MainFrame.canPaste(owner)) {
                        owner.pasteConfigMenuItem.setVisible(true);
                    } else {
                        owner.pasteConfigMenuItem.setVisible(false);
                    }

                    // A null workspace directory hides the open entry; any non-null value shows
                    // it.
                    String directory = owner.workspace.getDirectory();

                    if (directory == null) {
                        owner.openConfigMenuItem.setVisible(false);
                    } else {
                        owner.openConfigMenuItem.setVisible(true);
                    }


                    // The config popup may be absent, in which case the item visibility is still
                    // updated but no menu appears.
                    if (owner.configPopup == null) {
                        return;
                    }

                    owner.configPopup.show(event.getComponent(), event.getX(), event.getY());
                    owner.configPopup.repaint();
                    view.repaint();
                    return;

                } else if (configItem instanceof ItemNode) {

                    ItemNode itemNode = (ItemNode) configItem;

                    // The delete entry is visible only when the underlying item is deletable.
                    if (itemNode.getItem().isDeletable()) {
                        owner.deleteItemMenuItem.setVisible(true);
                    } else {
                        owner.deleteItemMenuItem.setVisible(false);
                    }

                    String directory = owner.workspace.getDirectory();

                    if (directory == null) {
                        owner.openItemMenuItem.setVisible(false);
                    } else {
                        owner.openItemMenuItem.setVisible(true);
                    }

                    owner.itemPopup.show(event.getComponent(), event.getX(), event.getY());
                    owner.itemPopup.repaint();
                    view.repaint();
                    return;

                } else {
                    return;
                }
            }

            // Only MOUSE_CLICKED events select; presses and releases that are not popup triggers
            // end here.
            if (event.getID() != java.awt.event.MouseEvent.MOUSE_CLICKED) {
                return;
            }

            AbstractItem item = (AbstractItem) node.getUserObject();

            // A flag node selects its parent's item key instead of its own; the parent is cast to
            // TreeItemNode.
            if (item instanceof TitledFlagItem) {
                item = (AbstractItem) ((TreeItemNode) node.getParent()).getUserObject();
            }

            owner.navigator.select(item.getKey());

        } catch (Exception e) {

            // Any failure, such as a cast error or a missing parent, is logged and the event is
            // dropped.
            ErrorLogger.log(e);
        }
    }

}
