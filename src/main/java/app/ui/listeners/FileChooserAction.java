/*
 * Holds one configured save dialog and, on each action, queues a FileSaveTask on the Swing event
 * thread. The task reads the chooser, filter and parent from this object. The filter is the
 * chooser's only one, and the task changes its extension for each export, so these fields are
 * mutable state shared between this listener and its tasks. reset drops all of those references.
 */
package app.ui.listeners;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.SwingUtilities;

import app.ui4.ExtensionFileFilter;

/**
 * Central file chooser controller; it sets up the chooser, configures the extension filter and handles exports.
 */
class FileChooserAction implements ActionListener {
    /**
     * Package-visible so FileSaveTask can set the directory and the proposed file and show the
     * dialog.
     */
    JFileChooser chooser;
    private final MainPanel panel;
    /**
     * This is the only filter offered, because accept-all is turned off, and FileSaveTask sets its
     * extension before each dialog.
     */
    ExtensionFileFilter filter;
    private File lastDir;
    Component parent;
    private static String dialogTitleKey;

    public FileChooserAction(final MainPanel panel, final Component parent) {
        this.panel = panel;
        this.chooser = new JFileChooser();
        this.filter = new ExtensionFileFilter();
        this.lastDir = null;
        this.parent = parent;
        this.chooser.setFileFilter(this.filter);
        this.chooser.setAcceptAllFileFilterUsed(false);
        this.chooser.setDialogTitle(MainPanel.getMessages(panel).getString(FileChooserAction.dialogTitleKey));
        this.chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        this.chooser.setMultiSelectionEnabled(false);
    }

    /**
     * Drops the chooser, filter and parent. FileSaveTask reads all three, so a task that runs
     * after this throws inside its try and the error is only logged.
     */
    public void reset() {
        this.parent = null;
        this.chooser = null;
        this.lastDir = null;
        this.filter = null;
    }

    /**
     * invokeLater opens the dialog on the event dispatch thread after the current event has
     * finished.
     */
    public void actionPerformed(final ActionEvent event) {
        final Runnable doRun = new FileSaveTask(this, event);
        SwingUtilities.invokeLater(doRun);
    }

    // decodes the stored string
    static {
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 81;
                    break;
                case 1:
                    key = 97;
                    break;
                case 2:
                    key = 67;
                    break;
                case 3:
                    key = 101;
                    break;
                default:
                    key = 4;
                    break;
            }
            chars[i] ^= (char) key;
        }
        dialogTitleKey = new String(chars).intern();
    }

    /**
     * Static accessor that lets FileSaveTask reach the private panel field.
     */
    static MainPanel getPanel(final FileChooserAction explorer) {
        return explorer.panel;
    }
}
