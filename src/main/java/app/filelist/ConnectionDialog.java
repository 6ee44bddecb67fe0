/*
 * Shows a directory as a tree on the left and one file as editable text in the zoom view on the
 * right, in a non-modal window. Thirteen buttons each call the method of the same name through
 * their own listener objects, sharing a grid with the search field and zoom box. Open loads the
 * selected file as UTF-8 and remembers it in openFile, Save writes the view back to it, and the
 * typed flag, set by paste or through setTyped, makes Open and Close ask before discarding edits.
 * refresh queues DirectoryScanTask on the Swing event thread.
 */
package app.filelist;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import app.config.Dialogs;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

/**
 * Dialog over a directory: its tree (folders open lazily), a view of the
 * chosen text file and the commands on both.
 */
public class ConnectionDialog extends JDialog {
    /**
     * The path given to the constructor; the tree root shows only its last name component.
     */
    String directory;
    ItemTree tree;
    ZoomView zoom = new ZoomView();
    /**
     * Zoom percentages as strings; 100 is selected at start.
     */
    JComboBox zoomBox = new JComboBox(new String[] {"50", "100", "150", "200"});
    JTextField searchField = new JTextField(12);
    /**
     * True while the view holds edits not yet saved; open and save clear it.
     */
    private boolean typed = false;
    /**
     * The file shown in the view; null before any open and after that file is deleted.
     */
    private File openFile = null;

    public ConnectionDialog(Frame owner, String directory) {
        super(owner, false);
        this.directory = directory;
        tree = new ItemTree(new TreeItemNode(new FileEntry(new File(directory).getName(), false)));
        tree.setFlat(true);
        ImageIcon blank = new ImageIcon(new java.awt.image.BufferedImage(16, 16, java.awt.image.BufferedImage.TYPE_INT_ARGB));
        // Both icons are blank, transparent 16 by 16 images.
        tree.setCellRenderer(new FileTreeCellRenderer(tree, new IconSet(new ImageIcon[] {blank, blank})));
        tree.addTreeExpansionListener(new RootTreeListener(tree));
        zoom.addKeyListener(new TypingKeyListener(this));
        zoomBox.setSelectedItem("100");
        zoomBox.addActionListener(new ZoomSelectionListener(this));

        // Two rows with columns added as needed: 13 buttons plus the field and the box make 15
        // cells, so 8 columns.
        JPanel commands = new JPanel(new GridLayout(2, 0, 2, 2));
        String[] labels = {"Open", "Save", "Copy", "Paste", "Delete", "Export", "Filter", "Search", "Sort",
            "Refresh", "Print", "Help", "Close"};
        // Paired with labels by index, so both arrays must keep the same length and order.
        ActionListener[] listeners = {new OpenActionListener(this), new SaveActionListener(this),
            new CopyActionListener(this), new PasteActionListener(this), new DeleteActionListener(this),
            new ExportActionListener(this), new FilterActionListener(this), new SearchActionListener(this),
            new SortActionListener(this), new RefreshActionListener(this), new PrintActionListener(this),
            new HelpActionListener(this), new CloseActionListener(this)};
        for (int i = 0; i < labels.length; i++) {
            JButton button = new JButton(labels[i]);
            button.addActionListener(listeners[i]);
            commands.add(button);
        }
        commands.add(searchField);
        commands.add(zoomBox);
        getContentPane().add(commands, BorderLayout.NORTH);
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), new JScrollPane(zoom));
        split.setDividerLocation(200);
        getContentPane().add(split, BorderLayout.CENTER);
        setSize(760, 480);
        // The first listing is queued, not done, before the constructor returns.
        refresh();
    }

    /**
     * Static, so the listener classes can set the flag on the dialog they hold.
     */
    static void setTyped(ConnectionDialog dialog, boolean typed) {
        dialog.typed = typed;
    }

    /** Lists the directory again. */
    void refresh() {
        // Queued on the event thread; the tree is updated after this method returns.
        SwingUtilities.invokeLater(new DirectoryScanTask(this));
    }

    /** The file of the selected entry; files were listed without their extension. */
    private File selectedFile() {
        // Only leaf nodes count as files; a folder or no selection gives null.
        Object node = tree.getLastSelectedPathComponent();
        if (!(node instanceof TreeItemNode) || !((TreeItemNode) node).isLeaf())
            return null;
        FileEntry entry = (FileEntry) ((TreeItemNode) node).getUserObject();
        File folder = new File(entry.getFolder());
        String[] names = folder.list();
        // The first name equal to the entry or starting with it plus "." wins: "notes" matches
        // "notes.txt" but not "notes2.txt"; with "notes.txt" and "notes.md" both present, either
        // may be chosen, since list order is not fixed.
        for (int i = 0; names != null && i < names.length; i++)
            if (names[i].equals(entry.getName()) || names[i].startsWith(entry.getName() + "."))
                return new File(folder, names[i]);
        return null;
    }

    void open(ActionEvent e) {
        File file = selectedFile();
        // Without a selection nothing happens; with unsaved edits the user must agree to discard
        // them first.
        if (file == null || (typed && !Dialogs.confirm(this, "Discard the changes?")))
            return;
        try {
            // The whole file is read at once and decoded as UTF-8.
            zoom.setText(new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
            zoom.setCaretPosition(0);
            openFile = file;
            typed = false;
            setTitle(file.getName());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            Dialogs.showError(this, ex.toString());
        }
    }

    void save(ActionEvent e) {
        // Save does nothing until a file has been opened.
        if (openFile == null)
            return;
        try {
            Files.write(openFile.toPath(), zoom.getText().getBytes(StandardCharsets.UTF_8));
            typed = false;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            Dialogs.showError(this, ex.toString());
        }
    }

    void copy(ActionEvent e) {
        // Copies the selection, or the whole text when nothing is selected.
        String text = zoom.getSelectedText() != null ? zoom.getSelectedText() : zoom.getText();
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(text), null);
    }

    void paste(ActionEvent e) {
        try {
            // A clipboard without text throws; the error is only logged.
            String text = (String) Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
            zoom.replaceSelection(text);
            typed = true;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    void delete(ActionEvent e) {
        File file = selectedFile();
        if (file == null || !Dialogs.confirm(this, "Delete " + file.getName() + "?"))
            return;
        // The view is cleared only when the deleted file is the one shown, and the tree is
        // relisted only if the delete succeeded.
        if (file.delete()) {
            if (file.equals(openFile)) {
                openFile = null;
                zoom.setText("");
            }
            refresh();
        }
    }

    void export(ActionEvent e) {
        File file = selectedFile();
        JFileChooser chooser = new JFileChooser();
        if (file == null || chooser.showSaveDialog(this) != JFileChooser.APPROVE_OPTION)
            return;
        try {
            // Without options Files.copy fails when the target exists; the error is shown to the
            // user.
            Files.copy(file.toPath(), chooser.getSelectedFile().toPath());
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            Dialogs.showError(this, ex.toString());
        }
    }

    /** Keeps in the tree the entries whose name holds the search text. */
    void filter(ActionEvent e) {
        String text = searchField.getText().toLowerCase();
        // Walks backwards so removing a node does not shift the ones still to visit; only root
        // children are checked, ignoring case, and an empty search text keeps them all.
        for (int i = tree.countRootChildren() - 1; i >= 0; i--) {
            TreeItemNode node = tree.getNodeAt(i);
            if (node.getName().toLowerCase().indexOf(text) < 0)
                tree.removeNode(node);
        }
    }

    /** Selects the next place of the search text in the view. */
    void search(ActionEvent e) {
        String text = searchField.getText();
        // Starts after the current selection so repeated searches move forward, then wraps to the
        // start.
        int from = zoom.getSelectionEnd();
        int at = zoom.getText().indexOf(text, from);
        if (at < 0)
            at = zoom.getText().indexOf(text);
        // An empty search text selects nothing.
        if (at >= 0 && text.length() > 0)
            zoom.select(at, at + text.length());
    }

    /** Turns the name order around. */
    void sort(ActionEvent e) {
        // Toggles the order and relists so it takes effect.
        tree.setSorted(!tree.isSorted());
        refresh();
    }

    void print(ActionEvent e) {
        try {
            zoom.print();
        } catch (Exception ex) {
            ErrorLogger.log(ex);
        }
    }

    void help(ActionEvent e) {
        Dialogs.showMessage(this, "Open shows the chosen file; Save writes the view back to it. "
                + "Filter and Search use the text field; the box sets the zoom.");
    }

    void close(ActionEvent e) {
        // Unsaved edits need confirmation before the window closes.
        if (typed && !Dialogs.confirm(this, "Discard the changes?"))
            return;
        dispose();
    }
}
