/*
 * Empties the panel's remote list, closes the content view and, when that view is still one of the
 * tabs, sets its tab title from the message bundle and blanks the content status. Any exception is
 * logged instead of thrown, so a failure part-way leaves the later steps undone.
 */
package app.ui.listeners;

import app.log.ErrorLogger;

/**
 * Clears the remote list, closes the content view and resets its tab title.
 */
class CloseTabTask implements Runnable {
    private final MainPanel panel;
    /**
     * Message-bundle key for the tab title, set once by the static block below before any instance
     * can run.
     */
    private static String titleKey;

    CloseTabTask(final MainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            this.panel.remoteList.clear();
            MainPanel.getContentView(this.panel).close();
            final int i = this.panel.tabs.indexOfComponent(MainPanel.getContentView(this.panel));
            // indexOfComponent gives -1 when the view is not among the tabs, and returning here
            // skips both the title and the status reset.
            if (i < 0) {
                return;
            }
            this.panel.tabs.setTitleAt(i, MainPanel.getMessages(this.panel).getString(CloseTabTask.titleKey));
            MainPanel.setContentStatus(this.panel, "");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // decodes the stored string
    static {
        char[] chars = "".toCharArray();
        // Each character is XORed with one of five keys chosen by its index mod 5, so index 7 uses
        // the case-2 key, and the result is interned as the title key.
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 120;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 104;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] ^= (char) key;
        }
        titleKey = new String(chars).intern();
    }
}
