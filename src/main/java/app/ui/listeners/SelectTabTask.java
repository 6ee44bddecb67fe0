/*
 * Shows the list's selected item in the content view and titles the content tab with a bundle
 * prefix plus the item title. It gives that tab the panel's highlight colour and every other tab
 * the system control colour, selects the tab, then refreshes the panel view.
 */
package app.ui.listeners;

import java.awt.SystemColor;

import app.log.ErrorLogger;

/**
 * Shows the selected list item in the content tab and highlights that tab.
 */
class SelectTabTask implements Runnable {
    private final MainPanel panel;
    private static String titleKey;

    SelectTabTask(final MainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            MainPanel.getContentView(this.panel).display(this.panel.itemList.getSelectedItem());
            final int i = this.panel.tabs.indexOfComponent(this.panel.contentTab);
            // Example: a prefix of Item and an item title of readme give Item readme. With nothing
            // selected, this line or the display call throws, and the error is only logged.
            this.panel.tabs.setTitleAt(i, MainPanel.getMessages(this.panel).getString(SelectTabTask.titleKey) + " " + this.panel.itemList.getSelectedItem().getTitle());
            // Every other tab is reset first, so after repeated selections only one tab keeps the
            // highlight.
            for (int x = 0, count = this.panel.tabs.getTabCount(); x < count; ++x) {
                if (x != i) {
                    this.panel.tabs.setBackgroundAt(x, SystemColor.control);
                }
            }
            this.panel.tabs.setBackgroundAt(i, this.panel.selectedTabColor);
            this.panel.tabs.setSelectedIndex(i);
            // Runs after the title, colour and selection have changed.
            this.panel.refreshView();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // decodes the stored string
    static {
        // Same position-keyed XOR as the other tasks, with this class's five keys; the interned
        // result is the title prefix key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 88;
                    break;
                case 1:
                    key = 69;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 51;
                    break;
            }
            chars[i] ^= (char) key;
        }
        titleKey = new String(chars).intern();
    }
}
