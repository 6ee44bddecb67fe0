/*
 * Chooses what the host shows. If the selected tab's title equals the message stored under
 * tabTitle, the selected tree node's item is opened through the navigator, with a TitledFlagItem
 * replaced by its parent node's item. Otherwise, and whenever no tabs exist, the default page is
 * shown. The key in tabTitle is built once by the static block.
 */
package app.ui;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.tree.DefaultMutableTreeNode;

import app.config.Config;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.TitledFlagItem;
import app.ui.widgets.TreeItemNode;

class OpenSelectedNodeAction
extends AbstractAction {
    /**
     * Key for the message that the selected tab's title is compared against; set when the class
     * loads.
     */
    private static String tabTitle;
    private final MainFrame host;

    OpenSelectedNodeAction(MainFrame mainFrame) {
        this.host = mainFrame;
    }

    public void actionPerformed(ActionEvent actionEvent) {
        int cfgMode = Config.mode;
        // In mode 0 this first holds the tab count and is then replaced by the selected index;
        // with zero tabs the default page is shown before getTitleAt can be called.
        int tabIndex = this.host.tabs.getTabCount();
        if (cfgMode == 0) {
            if (tabIndex <= 0) {
                this.host.showDefaultPage();
                return;
            }
            tabIndex = this.host.tabs.getSelectedIndex();
        }
        String title = this.host.tabs.getTitleAt(tabIndex);
        // An exact equals match is needed; for example, if the selected tab at index 2 has a
        // different title, control skips to the default page.
        if (this.host.messages.get(tabTitle).equals(title)) {
            // No selection makes getSelectionPath return null, and the NullPointerException is not
            // caught in this method.
            DefaultMutableTreeNode selectedNode = (TreeItemNode)this.host.tree.getSelectionPath().getLastPathComponent();
            AbstractItem item = (AbstractItem)selectedNode.getUserObject();
            if (cfgMode == 0) {
                if (item instanceof TitledFlagItem) {
                    item = (AbstractItem)((TreeItemNode)selectedNode.getParent()).getUserObject();
                }
                this.host.navigator.open(item.getKey());
            }
            // In mode 0, returning here keeps the default page from replacing the item just
            // opened.
            if (cfgMode == 0) {
                return;
            }
        }
        this.host.showDefaultPage();
    }

    // Decodes the tab title constant.
    static {
        // The key is built with the same per-char XOR routine. The state starts at 0 only for a
        // one-char array; otherwise the length check runs first.
        char[] chars = "".toCharArray();
        int length = chars.length;
        int index = 0;
        int limit = length;
        char[] buffer = chars;
        int state = length == 1 ? 0 : 1;
        while (true) {
            if (state == 0) {
                char[] target = buffer;
                int pos = index;
                while (true) {
                    char ch = target[pos];
                    int key;
                    switch (index % 5) {
                        case 0: {
                            key = 2;
                            break;
                        }
                        case 1: {
                            key = 63;
                            break;
                        }
                        case 2: {
                            key = 83;
                            break;
                        }
                        case 3: {
                            key = 42;
                            break;
                        }
                        default: {
                            key = 104;
                        }
                    }
                    // The key cycles by index % 5: index 5 gives 0 and uses case 0, index 6 uses
                    // case 1, and the default covers remainder 4.
                    target[pos] = (char)(ch ^ key);
                    ++index;
                    // For any non-empty array only one char is changed per pass before the length
                    // check runs again.
                    if (limit != 0) break;
                    target = buffer;
                    pos = limit;
                }
                state = 1;
                continue;
            }
            if (limit <= index) {
                tabTitle = new String(buffer).intern();
                break;
            }
            state = 0;
        }
    }
}
