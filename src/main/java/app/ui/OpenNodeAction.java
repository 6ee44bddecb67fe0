/*
 * Opens the item of the tree's selected node through the host's navigator, using the item's key.
 * When that node holds a TitledFlagItem, the parent node's item is opened instead.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

import app.config.Config;
import app.log.ErrorLogger;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.TitledFlagItem;
import app.ui.widgets.TreeItemNode;

class OpenNodeAction
extends AbstractAction {
    private final MainFrame host;

    OpenNodeAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        try {
            TreeItemNode parentNode;
            // With no selection, JTree.getSelectionPath returns null. The resulting
            // NullPointerException, like a failed cast, is caught below and passed to ErrorLogger.
            TreeItemNode treeItemNode = (TreeItemNode)this.host.tree.getSelectionPath().getLastPathComponent();
            AbstractItem abstractItem = (AbstractItem)treeItemNode.getUserObject();
            if (Config.mode == 0) {
                if (abstractItem instanceof TitledFlagItem) {
                    parentNode = (TreeItemNode)treeItemNode.getParent();
                    abstractItem = (AbstractItem)parentNode.getUserObject();
                }
                this.host.navigator.open(abstractItem.getKey());
            }
        }
        catch (Exception exception) {
            ErrorLogger.log(exception);
        }
    }
}
