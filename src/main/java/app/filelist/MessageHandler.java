/*
 * Edits the text files cached for a folder. Picking a leaf in the tree opens that file into the
 * title field and the editor through open(); edits mark the panel modified through the document
 * listeners; and Save writes the title and text into the PageCache under the file's subfolder key.
 * The adjusting flag, set by lock() and put back by restoreLock(), keeps the tree, combo and
 * document listeners quiet while the code itself changes those widgets. load() and fill() rebuild
 * the tree and the item lists from the folder on disk, and many actions are deferred with
 * SwingUtilities.invokeLater.
 */
package app.filelist;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;

import app.config.Dialogs;
import app.log.ErrorLogger;
import app.ui.widgets.FileEntry;
import app.ui.widgets.ItemTree;
import app.ui.widgets.RootItem;
import app.ui.widgets.StringComboModel;
import app.ui.widgets.TreeItemNode;
import sf.cache.file.CacheFile;
import sf.f.messages.LocalizedMessages;
import sf.pagecache.PageCache;
import sf.ui.node.ArrayNode;

/**
 * Editor for the cached text files of a folder: the folder's tree on the
 * left, the title and text of the open file on the right, the page slots
 * below, and the commands of its tasks in the button bar.
 */
public class MessageHandler extends JPanel implements DocumentListener {
    /**
     * While this is true, programmatic changes to the tree, the combos and the documents are not
     * treated as user actions; it is set through lock() and restoreLock().
     */
    boolean adjusting = false;
    /**
     * Set by the first user edit after a load or a save; it drives the orange border and the
     * discard prompt.
     */
    private boolean modified = false;
    String directory;

    JPanel upperPanel = new JPanel(new GridLayout(2, 1));
    JPanel centerPanel = new JPanel(new BorderLayout());
    JPanel lowerPanel = new JPanel(new BorderLayout());
    JPanel statusPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel contentPanel = new JPanel(new BorderLayout());
    ButtonBar buttonBar = new ButtonBar();
    Border normalBorder = BorderFactory.createEmptyBorder(2, 2, 2, 2);
    Border changedBorder = BorderFactory.createLineBorder(Color.orange, 2);
    Border loadingBorder = BorderFactory.createLineBorder(Color.gray, 2);
    JLabel statusLabel = new JLabel(" ");

    CacheFile currentFile = null;
    TreeItemNode currentNode = null;
    ItemTree tree;
    JEditorPane editor = new JEditorPane();
    JTextField titleField = new JTextField(24);
    JTextField inputField = new JTextField(12);
    String inputKey = "input";
    UndoManager undoManager = new UndoManager();

    /**
     * Null when the bundle failed to load; the two fields below refer to the same object.
     */
    LocalizedMessages messages = bundle();
    LocalizedMessages errorMessages = messages;
    LocalizedMessages resources = messages;

    JComboBox filterBox = new JComboBox(new String[] {"All files", "Files with text"});
    JComboBox sizeCombo = new JComboBox(new String[] {"40", "80", "160"});
    JComboBox itemCombo = new JComboBox();
    StringComboModel pageModel = new StringComboModel();
    JComboBox pageCombo = new JComboBox(pageModel);
    StringComboModel savedNames = new StringComboModel();
    JComboBox savedCombo = new JComboBox(savedNames);
    String selectedPage = null;
    String selectedSize = null;

    Vector emptyItems = null;
    Vector itemList = null;
    FolderSource store;
    FolderSource itemSource;
    FolderSource model;
    NameStore savedStore;
    int options = ListSelectionModel.MULTIPLE_INTERVAL_SELECTION;
    FileTask task = null;

    private final PageCache cache = new PageCache();
    PageCache pageList = new PageCache();
    FileBrowser pager = new FileBrowser();
    private JButton undoButton;
    private JButton redoButton;
    private JButton deleteButton;
    private JButton addButton;
    private JButton savedButton;
    private JButton reportButton;
    private JButton reloadButton;

    public MessageHandler(String directory) {
        super(new BorderLayout());
        this.directory = directory;
        File folder = new File(directory);
        // One FolderSource serves all three fields, and load() replaces them together.
        store = itemSource = model = new FolderSource(folder);
        cache.setDirectory(directory);
        // The saved names live in a dot file inside the folder, which fill() keeps out of the tree
        // because it skips dot names at the top level.
        savedStore = new NameStore(new File(folder, ".saved"));
        Vector names = savedStore.getNames();
        for (int i = 0; i < names.size(); i++)
            savedNames.addElement(names.elementAt(i));

        // The buttons given this forwarder are kept in fields because handleAction identifies its
        // sources by reference.
        ActionListener forwarder = new ActionForwarder(this);
        filterBox.addActionListener(forwarder);
        sizeCombo.addActionListener(forwarder);
        itemCombo.addActionListener(forwarder);
        pageCombo.addActionListener(forwarder);
        JPanel line1 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line1.add(new JLabel("Title"));
        line1.add(titleField);
        line1.add(itemCombo);
        line1.add(filterBox);
        JPanel line2 = new JPanel(new FlowLayout(FlowLayout.LEFT));
        line2.add(new JLabel("Page"));
        line2.add(pageCombo);
        line2.add(sizeCombo);
        line2.add(savedCombo);
        line2.add(inputField);
        upperPanel.add(line1);
        upperPanel.add(line2);

        tree = new ItemTree(new TreeItemNode(new RootItem(folder.getName(), false)));
        tree.setFlat(true);
        tree.addTreeSelectionListener(e -> {
            // Selections made while adjusting, such as savePressed selecting a new node, do not
            // reopen a file.
            if (!adjusting && tree.getLastSelectedPathComponent() instanceof TreeItemNode)
                open((TreeItemNode) tree.getLastSelectedPathComponent());
        });
        contentPanel.add(new JScrollPane(editor), BorderLayout.CENTER);
        contentPanel.setBorder(normalBorder);
        pager.setPreferredSize(new Dimension(420, 120));
        JSplitPane split = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(tree), contentPanel);
        split.setDividerLocation(200);
        centerPanel.add(split, BorderLayout.CENTER);
        centerPanel.add(pager, BorderLayout.SOUTH);

        buttonBar.addButton("Apply", new ApplyActionRouter(this));
        buttonBar.addButton("Save", new SaveActionRouter(this));
        buttonBar.addButton("New", new ClearActionRouter(this));
        buttonBar.addButton("Reset", new ResetActionRouter(this));
        undoButton = buttonBar.addButton("Undo", new UndoActionRouter(this));
        redoButton = buttonBar.addButton("Redo", new RedoActionRouter(this));
        deleteButton = buttonBar.addButton("Delete", forwarder);
        addButton = buttonBar.addButton("Keep names", forwarder);
        savedButton = buttonBar.addButton("Kept names...", forwarder);
        reportButton = buttonBar.addButton("Report...", forwarder);
        reloadButton = buttonBar.addButton("Reload", forwarder);
        statusPanel.add(statusLabel);
        lowerPanel.add(buttonBar, BorderLayout.CENTER);
        lowerPanel.add(statusPanel, BorderLayout.SOUTH);
        add(upperPanel, BorderLayout.NORTH);
        add(centerPanel, BorderLayout.CENTER);
        add(lowerPanel, BorderLayout.SOUTH);
        // Both are queued to run later on the event thread rather than inside the constructor.
        SwingUtilities.invokeLater(new BorderUpdater(this));
        SwingUtilities.invokeLater(new RetryLoadTask(this, this));

        editor.getDocument().addUndoableEditListener(new UndoEditListener(this));
        editor.getDocument().addDocumentListener(this);
        titleField.getDocument().addDocumentListener(this);
    }

    /** The messages of the file list; they cannot be had while their bundle fails to load. */
    private static LocalizedMessages bundle() {
        try {
            // Any Throwable, including errors raised while the bundle loads, is logged and turned
            // into null.
            return LocalizedMessages.getInstance();
        } catch (Throwable t) {
            ErrorLogger.logException(t);
            return null;
        }
    }

    public PageCache getCache() {
        return cache;
    }

    private JFrame frame() {
        // Returns null when the panel is not inside a JFrame.
        return (JFrame) SwingUtilities.getAncestorOfClass(JFrame.class, this);
    }

    void handleAction(ActionEvent e) {
        Object source = e.getSource();
        // Read once; it is null when nothing is selected, which turns Delete and Keep names into
        // no-ops.
        TreePath[] paths = tree.getSelectionPaths();
        if (source == filterBox) {
            SwingUtilities.invokeLater(new UpdateOnSelectTask(this));
        } else if ((source == pageCombo || source == sizeCombo) && !adjusting) {
            if (source == sizeCombo)
                pager.maxLength = Integer.parseInt((String) sizeCombo.getSelectedItem());
            SwingUtilities.invokeLater(new SelectionChangeTask(this, e));
        } else if (source == itemCombo && !adjusting && itemCombo.getSelectedItem() != null) {
            // open() returns at once when it is given null.
            open(tree.findByName((String) itemCombo.getSelectedItem()));
        } else if (source == deleteButton && paths != null) {
            SwingUtilities.invokeLater(new ConfirmDeleteTask(this, paths, this));
        } else if (source == addButton && paths != null) {
            SwingUtilities.invokeLater(new AddPathsTask(this, paths));
        } else if (source == savedButton) {
            SwingUtilities.invokeLater(new ShowDialogTask(this, frame()));
        } else if (source == reloadButton) {
            SwingUtilities.invokeLater(new RetryLoadTask(this, this));
        } else if (source == reportButton && currentFile != null) {
            JFileChooser chooser = new JFileChooser();
            // A report is written only for an open file and an approved file choice.
            if (chooser.showSaveDialog(this) == JFileChooser.APPROVE_OPTION)
                writeReport(chooser.getSelectedFile());
        }
    }

    /** Adds the open file's line to the report file. */
    void writeReport(File report) {
        String folder = (currentNode == null) ? "" : ((FileEntry) currentNode.getUserObject()).getFolder();
        new ReportWriter().writeReport(0, currentFile, folder, new ReportFile(report));
    }

    /** Opens a file of the tree into the title and the editor. */
    void open(TreeItemNode node) {
        // Returns without a prompt for a null node, a folder or the node that is already open;
        // otherwise any unsaved edits must be confirmed away before loading.
        if (node == null || !node.isLeaf() || node == currentNode || !confirmDiscard(this, false))
            return;
        // Loading under the lock keeps changed() from marking the new text as an edit.
        boolean lock = lock(this);
        new LoadNodeTask(this, node).run();
        restoreLock(this, lock);
        // Clearing the undo history stops Undo from stepping back into the previous file's text.
        undoManager.discardAllEdits();
        updateUndoState();
        setModified(this, false);
    }

    void updateUndoState() {
        // Guards against calls made before the constructor creates the Undo and Redo buttons.
        if (undoButton == null)
            return;
        undoButton.setEnabled(undoManager.canUndo());
        redoButton.setEnabled(undoManager.canRedo());
    }

    void applyPressed(ActionEvent e) {
        // Apply does nothing until a task has been set.
        if (task != null)
            new StatusDialogThread(this, frame()).start();
    }

    void clearPressed(ActionEvent e) {
        SwingUtilities.invokeLater(new ResetSelectionTask(this));
    }

    void undoPressed(ActionEvent e) {
        if (undoManager.canUndo())
            undoManager.undo();
        updateUndoState();
    }

    void redoPressed(ActionEvent e) {
        if (undoManager.canRedo())
            undoManager.redo();
        updateUndoState();
    }

    void resetPressed(ActionEvent e) {
        // The node is kept before reset() clears currentNode. Clearing modified first lets open()
        // reload the same node without asking to discard, and because currentNode is then null,
        // the already-open check passes. A null node leaves the panel empty.
        TreeItemNode node = currentNode;
        setModified(this, false);
        reset(this);
        open(node);
    }

    /** Saves the title and text into the open file, a new one when none is open. */
    void savePressed(ActionEvent e) {
        String title = titleField.getText().trim();
        // The check runs after trimming, so a title made only of spaces is rejected.
        if (title.length() == 0) {
            Dialogs.showError(this, "A file needs a title.");
            return;
        }
        if (currentFile == null)
            currentFile = new CacheFile();
        // Only a file without a name takes the title as its name, and later title changes keep
        // that first name: a file saved as "Notes" and then retitled "Ideas" keeps the name
        // "Notes".
        if (currentFile.getName().length() == 0)
            currentFile.setName(title);
        currentFile.setTitle(title);
        currentFile.setContent(editor.getText());
        // The tree node's subfolder becomes the cache key; a file with no open node gets the empty
        // folder.
        String folder = (currentNode == null) ? "" : ((FileEntry) currentNode.getUserObject()).getFolder();
        currentFile.setKey(folder);
        cache.put(folder, currentFile.getName(), currentFile);
        // A new file gets a top-level tree entry; the selection change runs under the lock so that
        // the tree listener does not call open().
        if (currentNode == null) {
            FileEntry entry = new FileEntry(currentFile.getName(), true);
            boolean lock = lock(this);
            currentNode = tree.insertItem(entry, true);
            tree.setSelectionPath(new TreePath(currentNode.getPath()));
            restoreLock(this, lock);
            new UpdateComboItemTask(this, true, currentFile.getName()).run();
        }
        setModified(this, false);
        statusLabel.setText(currentFile.getName());
    }

    public void insertUpdate(DocumentEvent e) {
        changed();
    }

    public void removeUpdate(DocumentEvent e) {
        changed();
    }

    /**
     * Attribute changes are not counted as edits.
     */
    public void changedUpdate(DocumentEvent e) {
    }

    private void changed() {
        // Only the first edit calls setModified, so later keystrokes don't set the border again.
        if (!adjusting && !modified)
            setModified(this, true);
    }

    static boolean lock(MessageHandler p) {
        // Returns the previous value so that nested locks work: an inner restoreLock puts back
        // true, and only the outer one ends the adjusting state.
        boolean old = p.adjusting;
        p.adjusting = true;
        return old;
    }

    static void restoreLock(MessageHandler p, boolean old) {
        p.adjusting = old;
    }

    static void setModified(MessageHandler p, boolean modified) {
        p.modified = modified;
        p.contentPanel.setBorder(modified ? p.changedBorder : p.normalBorder);
    }

    /** True when there are no changes to lose, or the user lets them go (always when quiet). */
    static boolean confirmDiscard(MessageHandler p, boolean quiet) {
        // The dialog shows only when there are changes and quiet is false.
        return !p.modified || quiet || Dialogs.confirm(p, "Discard the changes?");
    }

    /** Empties the title and the editor; no file is open afterwards. */
    static void reset(MessageHandler p) {
        // Under the lock, clearing the fields does not mark the panel modified.
        boolean lock = lock(p);
        p.titleField.setText("");
        p.editor.setText("");
        p.currentFile = null;
        p.currentNode = null;
        restoreLock(p, lock);
        p.undoManager.discardAllEdits();
        p.updateUndoState();
    }

    static FolderSource getSource(MessageHandler p) {
        return p.itemSource;
    }

    /**
     * Lists the folder in the tree and the combo boxes. A named folder is
     * created when missing; the handler's own folder must exist.
     */
    static void load(MessageHandler p, Component c, String folder) throws Exception {
        // A null folder means the handler's current directory, which must already exist. A named
        // folder is created first, and if mkdirs fails, the check below throws
        // FileNotFoundException.
        File dir = new File(folder == null ? p.directory : folder);
        if (folder != null)
            dir.mkdirs();
        if (!dir.isDirectory())
            throw new FileNotFoundException(dir.getPath());
        p.directory = dir.getPath();
        p.cache.setDirectory(p.directory);
        // All three sources and the cache directory follow the newly loaded folder.
        p.store = p.itemSource = p.model = new FolderSource(dir);
        fill(p, null);
        p.itemList = p.itemSource.getItems();
        boolean lock = lock(p);
        // Under the lock, replacing the model and clearing the selection does not open a file from
        // the item box.
        p.itemCombo.setModel(new DefaultComboBoxModel(p.itemList));
        p.itemCombo.setSelectedIndex(-1);
        new RefreshComboTask(p, true, p.store.getItems()).run();
        restoreLock(p, lock);
    }

    /** Lists the folder's subfolders and files; with a filter only the files whose emptiness matches. */
    private static void fill(MessageHandler p, Boolean empty) {
        boolean lock = lock(p);
        p.tree.clearChildren();
        File dir = new File(p.directory);
        String[] names = dir.list();
        // Names are sorted without regard to case, so "b.txt" comes after "A.txt".
        Arrays.sort(names, String.CASE_INSENSITIVE_ORDER);
        for (int i = 0; i < names.length; i++) {
            File f = new File(dir, names[i]);
            // Dot names are skipped only at this level; inside a subfolder, every plain file that
            // matches is listed.
            if (names[i].startsWith("."))
                continue;
            // The tree goes only one level deep: a subfolder's files are added under its node with
            // the subfolder as their folder, and its own subfolders are left out. The subfolder
            // node itself appears even when no file in it matches.
            if (f.isDirectory()) {
                TreeItemNode node = p.tree.insertItem(new FileEntry(names[i], false), true);
                String[] files = f.list();
                Arrays.sort(files, String.CASE_INSENSITIVE_ORDER);
                for (int j = 0; j < files.length; j++) {
                    if (!new File(f, files[j]).isFile() || !matches(new File(f, files[j]), empty))
                        continue;
                    FileEntry entry = new FileEntry(files[j], true);
                    entry.setFolder(names[i]);
                    p.tree.addNode(node, entry, true);
                }
            } else if (matches(f, empty)) {
                p.tree.insertItem(new FileEntry(names[i], true), true);
            }
        }
        p.tree.refreshStructure();
        restoreLock(p, lock);
    }

    private static boolean matches(File f, Boolean empty) {
        // With empty set to true, a 0-byte file matches and a 5-byte file does not; with false it
        // is the reverse; null matches everything.
        return empty == null || (f.length() == 0) == empty.booleanValue();
    }

    static void showAll(MessageHandler p) {
        fill(p, null);
    }

    static void applyFilter(MessageHandler p, boolean empty) {
        fill(p, Boolean.valueOf(empty));
    }

    static void loadList(MessageHandler p, ArrayNode list) {
        SwingUtilities.invokeLater(new LoadListTask(p, list));
    }

    /** Shows the page slots in the pager and their names in the page box. */
    static void showPages(MessageHandler p, CacheFile[] pages) {
        p.pager.setFiles(pages);
        Vector names = new Vector();
        // Null slots stay as blank rows in the pager but give no page name, so three slots with
        // one null report "2 pages".
        for (int i = 0; i < pages.length; i++)
            if (pages[i] != null)
                names.add(pages[i].getName());
        new RefreshComboTask(p, true, names).run();
        p.statusLabel.setText(names.size() + " pages");
        p.contentPanel.setBorder(p.normalBorder);
    }

    /** Selects in the pager the chosen page, else the open file. */
    static void refreshPages(MessageHandler p, CacheFile[] pages, CacheFile current) {
        for (int i = 0; i < pages.length; i++) {
            // Picks the first slot whose name equals the chosen page or that is the open file
            // itself, the same object; with no match the selection stays as it was.
            if (pages[i] != null && (pages[i].getName().equals(p.selectedPage) || pages[i] == current)) {
                p.pager.table.setRowSelectionInterval(i, i);
                p.pager.onRowSelected(i);
                return;
            }
        }
    }
}
