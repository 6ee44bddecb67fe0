/*
 * Runs one save. It picks the list or the tree extension from the event source, proposes a file
 * name from the tree's selected node, shows the save dialog, stores the chosen folder on the panel
 * and calls the matching save method. All chooser state comes from the FileChooserAction that
 * queued the task. The panel's lastDirectory sets where the dialog starts and is rewritten after
 * approval, so it carries over from one save to the next. Exceptions are logged.
 */
package app.ui.listeners;

import app.log.ErrorLogger;
import app.ui.widgets.TreeItemNode;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JFileChooser;

/**
 * Runnable task executed via {@code SwingUtilities.invokeLater} that performs the actual export.
 */
class FileSaveTask implements Runnable {
    private final FileChooserAction explorer;
    private final ActionEvent event;
    /**
     * Key passed to System.getProperty; that value goes between the last directory and the
     * proposed file name.
     */
    private static String propertyName;

    FileSaveTask(final FileChooserAction explorer, final ActionEvent event) {
        this.explorer = explorer;
        this.event = event;
    }

    @Override
    public void run() {
        try {
            final Object src = this.event.getSource();
            // Stays empty when no tree node is selected, so the proposal is only the directory and
            // the property part.
            String filename = "";
            this.explorer.chooser.setCurrentDirectory(new File(FileChooserAction.getPanel(this.explorer).lastDirectory));
            // The menu item and the popup item both count as a list save. Every other source,
            // including save-tree and save-all, gets the tree extension.
            if ((src == FileChooserAction.getPanel(explorer).saveListItem) || (src == FileChooserAction.getPanel(explorer).saveListPopupItem)) {
                this.explorer.filter.setExtension(MainPanel.getListExtension(FileChooserAction.getPanel(this.explorer)));
                final TreeItemNode currentSource = (TreeItemNode) FileChooserAction.getPanel(this.explorer).sourceTree.getLastSelectedPathComponent();
                if (currentSource != null) {
                    // Example: a node text of notes and a list extension such as .lst propose
                    // notes.lst.
                    filename = currentSource.getText() + MainPanel.getListExtension(FileChooserAction.getPanel(this.explorer));
                }
            } else {
                this.explorer.filter.setExtension(MainPanel.getTreeExtension(FileChooserAction.getPanel(this.explorer)));
                final TreeItemNode currentSelection = (TreeItemNode) FileChooserAction.getPanel(this.explorer).sourceTree.getLastSelectedPathComponent();
                if (currentSelection != null) {
                    filename = currentSelection.getText() + MainPanel.getTreeExtension(FileChooserAction.getPanel(this.explorer));
                }
            }
            // Example: with lastDirectory /home/u and a property value of /, notes.lst becomes
            // /home/u/notes.lst.
            filename = FileChooserAction.getPanel(this.explorer).lastDirectory + System.getProperty(FileSaveTask.propertyName) + filename;
            this.explorer.chooser.setSelectedFile(new File(filename));
            // Cancel or a dialog error returns here, with no save and lastDirectory unchanged.
            if (this.explorer.chooser.showSaveDialog(this.explorer.parent) != JFileChooser.APPROVE_OPTION) {
                return;
            }
            final File chosen = this.explorer.chooser.getSelectedFile();
            // Stored before the save runs, so the next dialog opens in this folder even if the
            // save throws.
            FileChooserAction.getPanel(this.explorer).lastDirectory = chosen.getParent();
            // The source is checked again here. A source that matches none of the three pairs
            // saves nothing, even after approval.
            if ((src == FileChooserAction.getPanel(this.explorer).saveListItem) || (src == FileChooserAction.getPanel(this.explorer).saveListPopupItem)) {
                FileChooserAction.getPanel(this.explorer).saveList(this.event, chosen.toString());
            } else if ((src == FileChooserAction.getPanel(this.explorer).saveTreeItem) || (src == FileChooserAction.getPanel(this.explorer).saveTreePopupItem)) {
                FileChooserAction.getPanel(this.explorer).saveTree(this.event, chosen.toString());
            } else if ((src == FileChooserAction.getPanel(this.explorer).saveAllItem) || (src == FileChooserAction.getPanel(this.explorer).saveAllPopupItem)) {
                FileChooserAction.getPanel(this.explorer).saveAll(this.event, chosen.toString());
            }
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    // decodes the stored string
    static {
        // Same position-keyed XOR as the other tasks, with this class's five keys; the interned
        // result is the property key.
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 115;
                    break;
                case 2:
                    key = 82;
                    break;
                case 3:
                    key = 77;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] ^= (char) key;
        }
        propertyName = new String(chars).intern();
    }
}
