/*
 * Resets the source model, clears the source view, retitles the source tab from the message bundle
 * and blanks the source status, logging any exception.
 */
package app.ui.listeners;

import app.log.ErrorLogger;

/**
 * Runnable that resets the source tab and its title.
 */
class ResetTabTask implements Runnable {
    private final MainPanel panel;
    private static String titleKey;

    ResetTabTask(final MainPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        try {
            // The model reset comes before clearing the view, and the title and status follow; an
            // exception stops the rest of the sequence.
            MainPanel.getSourceModel(this.panel).reset();
            MainPanel.getSourceView(this.panel).clear();
            // The tab is looked up by component on each run, so the index follows the tab wherever
            // it currently sits.
            final int i = this.panel.tabs.indexOfComponent(this.panel.sourceTab);
            this.panel.tabs.setTitleAt(i, MainPanel.getMessages(this.panel).getString(ResetTabTask.titleKey));
            MainPanel.setSourceStatus(this.panel, "");
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // decodes the stored string
    static {
        // Same position-keyed XOR as the other tasks, with this class's five keys; the interned
        // result is the tab title key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 17;
                    break;
                case 2:
                    key = 33;
                    break;
                case 3:
                    key = 35;
                    break;
                default:
                    key = 65;
                    break;
            }
            chars[i] ^= (char) key;
        }
        titleKey = new String(chars).intern();
    }
}
