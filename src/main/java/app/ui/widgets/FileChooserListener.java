/*
 * Handles the browse button of a MainController by opening a directory-only chooser that starts in
 * the last directory picked, or else in the path typed in the directory field. On approval it
 * writes the chosen path into that field and remembers it. The chooser is built once in the
 * constructor with a DirectoryFileFilter, no accept-all filter, single selection and a title
 * looked up in the controller's messages by titleKey. reset drops the chooser and dialog, so no
 * browse event may be handled after it.
 */
package app.ui.widgets;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JDialog;
import javax.swing.JFileChooser;

import app.log.ErrorLogger;
import app.ui4.DirectoryFileFilter;

class FileChooserListener implements ActionListener {
    private final MainController main;
    JFileChooser fileChooser;
    private File lastDirectory;
    JDialog dialog;
    private static String titleKey;

    public FileChooserListener(MainController main, JDialog parent) {
        this.main = main;
        fileChooser = new JFileChooser();
        lastDirectory = null;
        dialog = parent;
        fileChooser.setFileFilter(new DirectoryFileFilter());
        fileChooser.setAcceptAllFileFilterUsed(false);
        fileChooser.setDialogTitle(main.messages.getString(titleKey));
        fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        fileChooser.setMultiSelectionEnabled(false);
    }

    public void actionPerformed(ActionEvent e) {
        boolean flag = false;
        Object source = e.getSource();
        if (flag) {
        } else if (source != main.browseButton) {
            return;
        }

        // Start in the last chosen directory, else in the one typed in the field
        if (lastDirectory != null) {
            fileChooser.setCurrentDirectory(lastDirectory);
        } else {
            // An empty field leaves the chooser at its default start directory.
            String path = main.directoryField.getText();
            if (flag || !(path.equals("")))
                fileChooser.setCurrentDirectory(new File(path));
        }

        int approval = fileChooser.showOpenDialog(dialog);
        if (flag || approval == JFileChooser.APPROVE_OPTION) {
            File file = fileChooser.getSelectedFile();
            try {
                String selected = file.toString();
                if (flag || source == main.browseButton) {
                    main.directoryField.setText(selected);
                    // Saving the choice makes the next browse open here even if the field is
                    // edited in between.
                    this.lastDirectory = new File(selected);
                }
            } catch (Exception x) {
                // A null selection or other failure is logged instead of reaching the event
                // dispatcher, and the field keeps its old text.
                ErrorLogger.log(x);
            }
        }
    }

    public void reset() {
        fileChooser = null;
        dialog = null;
        if (lastDirectory != null) {
            lastDirectory = null;
        }
    }

    // XOR-decodes the dialog title key
    static {
        // Runs at class load, before any constructor reads titleKey.
        String s = "";
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            char key;
            switch (i % 5) {
                case 0:  key = '\017'; break;
                case 1:  key = '\024'; break;
                case 2:  key = '\r'; break;
                case 3:  key = '_'; break;
                default: key = 'd'; break;
            }
            chars[i] = (char)(chars[i] ^ key);
        }
        titleKey = new String(chars).intern();
    }
}
