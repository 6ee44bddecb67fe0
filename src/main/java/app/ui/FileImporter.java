/*
 * Runnable that opens the owner's file dialog for the console text pane. It first points the
 * dialog at a directory read from a system property, then restores the previous directory
 * afterwards. If the dialog reports a load, it shows a message taken from the owner's message
 * table. The property name, dialog argument and message key come from lookupKeys.
 */
package app.ui;

import java.awt.Container;
import java.io.File;

import javax.swing.JTextPane;
import javax.swing.JViewport;

import app.log.ErrorLogger;
import app.config.Dialogs;

/**
 * Runs the file dialog for the console text pane, starting in a directory
 * taken from a system property, and reports success with a message.
 */
class FileImporter implements Runnable {

    private final MainFrame target;
    private final MainFrame owner;

    /**
     * Three strings from decode, built once when the class loads: index 2 names a system property,
     * index 1 is passed to showDialog, and index 0 is a message key.
     */
    private static String[] lookupKeys = {

            decode(""),
            decode(""),
            decode("")
    };

    FileImporter(MainFrame owner, MainFrame target){
        this.owner = owner;
        this.target = target;
    }

    /**
     * XORs each character at position i with one of five fixed keys picked by i % 5, so the key
     * pattern repeats every five characters, and interns the result.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int i = 0;

        do {
            int key;
            switch (i % 5) {
                case 0:
                    key = 82;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 72;
                    break;
                case 3:
                    key = 69;
                    break;
                default:
                    key = 92;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        } while (i < chars.length);

        return new String(chars).intern();
    }

    public void run() {

        try {

            Container scrollpane = owner.getConsolePane();

            // With no console pane there is nothing to import into, so the task ends without
            // showing the dialog.
            if (scrollpane == null) {
                return;
            }

            // Assumes the pane's first child is a viewport whose first child is the JTextPane; any
            // other layout throws ClassCastException, which the catch logs.
            JViewport viewport = (JViewport) scrollpane.getComponent(0);

            JTextPane tp = (JTextPane) viewport.getComponent(0);

            // The current directory is saved so it can be put back after the dialog closes,
            // leaving later dialogs unaffected by the property-based start directory.
            File originalSelectedFile = owner.fileDialog.getDirectory();

            owner.fileDialog.setDirectoryPath(System.getProperty(lookupKeys[2]));

            boolean isFileLoaded = owner.fileDialog.showDialog(target, tp,
                    lookupKeys[1]);

            owner.fileDialog.setDirectory(originalSelectedFile);

            if (isFileLoaded == true) {

                Dialogs.showMessage(target,
                        owner.messages.get(lookupKeys[0]));
            }

        } catch (Exception e) {

            ErrorLogger.log(e);
        }

    }

}
