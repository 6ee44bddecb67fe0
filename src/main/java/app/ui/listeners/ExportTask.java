/*
 * Builds a text report from the settings proxy and shows it in a message dialog owned by a second
 * panel. beginReport opens the report buffer. The two flags decide whether the secondary node and
 * the primary selection are added, and finishReport closes the buffer. The finished string follows
 * a bundle message on a new line. An exception at any step is logged and no dialog appears.
 */
package app.ui.listeners;

import app.config.Dialogs;
import app.log.ErrorLogger;
import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

/**
 * Worker that gathers export content and shows a modal dialog with the results.
 */
class ExportTask implements Runnable {
    /**
     * When true, the proxy's secondary node is added to the report; includeFooter controls the
     * primary selection in the same way.
     */
    private final boolean includeHeader;
    private final boolean includeFooter;
    private final SettingsProxy source;
    private final MainPanel panel;
    /**
     * Owner of the dialog, kept apart from the panel used for messages and report building.
     */
    private final MainPanel ownerPanel;
    private static String messageKey;

    ExportTask(final MainPanel panel, final SettingsProxy source, final boolean includeHeader, final boolean includeFooter, final MainPanel ownerPanel) {
        this.panel = panel;
        this.source = source;
        this.includeHeader = includeHeader;
        this.includeFooter = includeFooter;
        this.ownerPanel = ownerPanel;
    }

    @Override
    public void run() {
        try {
            final Node secondary = this.source.getSecondary();
            final Selection primary = this.source.getPrimary();
            // One StringBuffer passes through every MainPanel report call, so the calls run in
            // this order: begin, then the optional appends, then finish.
            final StringBuffer converter = new StringBuffer();
            MainPanel.beginReport(this.panel, converter);
            // With both flags false, the report holds only what beginReport and finishReport
            // write.
            if (this.includeHeader) {
                MainPanel.appendNode(this.panel, converter, secondary);
            }
            if (this.includeFooter) {
                MainPanel.appendSelection(this.panel, converter, primary);
            }
            MainPanel.finishReport(this.panel, converter);
            final String converted = MainPanel.finishReport(this.panel, converter);
            // Example: a bundle text of Exported and a report of abc give the dialog text
            // Exported, a newline, then abc.
            final String message = MainPanel.getMessages(this.panel).getString(ExportTask.messageKey) + "\n" + converted;
            Dialogs.showMessage(this.ownerPanel, message);
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // decodes the stored string
    static {
        // Uses the same position-keyed XOR as the other tasks, with this class's five keys, and
        // interns the result as the dialog message key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 96;
                    break;
                case 2:
                    key = 109;
                    break;
                case 3:
                    key = 126;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] ^= (char) key;
        }
        messageKey = new String(chars).intern();
    }
}
