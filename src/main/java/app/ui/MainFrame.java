/*
 * Builds and runs the client's main window. The constructor lays out a left tab pane (Tree, Items,
 * Pages) and, on the right, a split of the page tabs over the preview editor. buildBars and
 * buildPopups then add the menus, toolbar and tree popups, and the tree and tabs are handed to the
 * dispatcher. Most commands are ActionKeys whose listeners queue small Runnable tasks with
 * SwingUtilities.invokeLater, passing this frame, and those tasks reach back into the
 * package-visible fields here. ActionManager keeps the console, undo and paste actions by name, so
 * their state can be changed later.
 */
package app.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.InputStream;
import java.net.URL;
import java.awt.datatransfer.DataFlavor;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;
import javax.swing.event.PopupMenuEvent;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreePath;
import javax.swing.undo.UndoManager;

import javax.help.HelpBroker;
import javax.help.HelpSet;

import app.config.DeferredRunner;
import app.config.Dialogs;
import app.config.StorageBase;
import app.log.ErrorLogger;
import app.i18n.LocalizedMessages;
import app.task.TaskRunner;
import app.ui.editor.UIHTMLDocumentEditor;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.GroupNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.StringComboModel;
import app.ui.widgets.TreeItemNode;
import app.ui4.ActionComponentFactory;
import app.ui4.HtmlPrinter;
import app.ui4.PathChooser;
import app.ui4.b.PropertyProvider;
import sf.gui.core.StatusWindow;
import sf.gui.widgets.TreeActions;

/**
 * The client's main window: the page tree on the left, the page tabs (the console first
 * when it is open) above the editor on the right, the address and font boxes on the
 * toolbar and a status line. Its tree and tabs are handed to the services' dispatcher.
 */
public class MainFrame extends JFrame implements StatusWindow, TreeActions {

    /**
     * Supplies the settings read here: the recent files, their maximum count and the page format.
     */
    private final PropertyProvider provider;
    /**
     * Gets the tree and page tabs in init; TreeNavigator.open casts it to TabHost, so it must be
     * one.
     */
    private final TreeTabController dispatcher;

    /**
     * The root is an empty group node and is hidden, so only its children appear as rows.
     */
    ItemTree tree;
    /**
     * The page tabs; AddConsoleTab inserts the console tab at index 0.
     */
    JTabbedPane tabs = new JTabbedPane();
    /**
     * The left tabs in the order Tree, Items, Pages; showDefaultPage relies on Tree being index 0.
     */
    JTabbedPane tabPane = new JTabbedPane();
    JSplitPane mainSplitPane;
    JSplitPane previewSplitPane;
    PreviewPanel previewPanel;
    /**
     * The Items tab; isFileTreeVisible compares the selected left tab with this exact instance.
     */
    final EditPanel editPanel = new EditPanel();
    final FileDialog fileDialog = new FileDialog();
    final Workspace workspace = new Workspace();
    final TreeNavigator navigator = new TreeNavigator();
    final PageState pageState = new PageState();
    final PageList pageList = new PageList();
    String lastPage = "";
    int lastSubIndex = -1;
    int lastLoopCount;
    String currentMusic = "";
    String pendingMusic = "";
    String currentEffect = "";
    String pendingEffect = "";
    JPopupMenu flagPopup = new JPopupMenu();
    JPopupMenu configPopup = new JPopupMenu();
    JPopupMenu itemPopup = new JPopupMenu();
    JMenuItem editConfigMenuItem = new JMenuItem("Edit...");
    JMenuItem pasteConfigMenuItem = new JMenuItem("Paste");
    JMenuItem openConfigMenuItem = new JMenuItem("Open");
    JMenuItem deleteItemMenuItem = new JMenuItem("Delete");
    JMenuItem openItemMenuItem = new JMenuItem("Open");
    /**
     * True while the open items have changes not yet saved; setSaved is the only writer here.
     */
    boolean dirty;
    JPanel statusPanel = new JPanel(new BorderLayout());
    JPanel topPanel = new JPanel(new BorderLayout());
    JPanel headerPanel = new JPanel(new BorderLayout());
    JPanel buttonPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel bottomPanel = new JPanel(new BorderLayout());
    JPanel infoPanel = new JPanel(new BorderLayout());
    JPanel leftPanel = new JPanel(new BorderLayout());
    JPanel rightPanel = new JPanel(new BorderLayout());
    final ActionComponentFactory theme = new ActionComponentFactory();
    JLabel statusLabel = new JLabel(" ");
    StringComboModel recentList = new StringComboModel();
    JComboBox addressBox = new JComboBox(recentList);
    JComboBox fontSizeBox = new JComboBox(new String[] {"10", "12", "14", "16", "18", "24"});
    JTextField searchField = new JTextField(12);
    /**
     * Empty listener that AddConsoleTab attaches to the console text pane.
     */
    MouseListener consoleMouseListener = new MouseAdapter() {
    };
    final LocalizedMessages messages = LocalizedMessages.getInstance();
    final ActionManager actionManager = new ActionManager();
    ActionKeys modeSelector;
    ActionKeys viewSelector;
    ActionKeys pageSelector;
    int dividerPosition = 200;
    boolean pendingFocus;
    Object highlight;
    /**
     * Released in exit before the worker threads are shut down.
     */
    SoundPlayer player = new SoundPlayer();
    /** The help set on the class path (help/help.hs); null when it can't be read. */
    HelpBroker helpBroker = createHelpBroker();

    /**
     * The preview's HTML editor; its document reports every undoable edit to undoManager.
     */
    private final UIHTMLDocumentEditor editor = new UIHTMLDocumentEditor();
    private final UndoManager undoManager = new UndoManager();
    /**
     * Created on the first call to getConsoleTextPane and reused after that.
     */
    private JTextPane consoleTextPane;
    /**
     * The Console action adds the tab while this is null and removes it otherwise.
     */
    private JScrollPane consoleScrollPane;
    /**
     * The mark for recent-list updates, saved and restored in pairs by beginUpdate and endUpdate.
     */
    private boolean updating;

    public MainFrame(AppServices services) throws Exception {
        super("Desk");
        this.provider = services.getProvider();
        this.dispatcher = services.getDispatcher();
        tree = new ItemTree(new TreeItemNode(new GroupNode("", true)));
        tree.setRootVisible(false);
        tabPane.addTab("Tree", new JScrollPane(tree));

        // Registered before any edit can happen, so the undo manager sees every change to the
        // editor's document.
        editor.getDocument().addUndoableEditListener(undoManager);
        tabPane.addTab("Items", editPanel);
        tabPane.addTab("Pages", new JScrollPane(pageList));
        // The preview needs the editor, so it is built before the split pane that holds it.
        previewPanel = new PreviewPanel(editor);
        // Vertical split with the page tabs on top and the preview below; setLayoutMode can turn
        // it horizontal.
        previewSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, previewPanel);
        leftPanel.add(tabPane, BorderLayout.CENTER);
        rightPanel.add(previewSplitPane, BorderLayout.CENTER);
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);

        infoPanel.add(statusLabel, BorderLayout.CENTER);
        statusPanel.add(infoPanel, BorderLayout.CENTER);
        bottomPanel.add(statusPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        // buildBars registers the undo action that updateUndoActions looks up by name. Any call to
        // that method before this line would get null and throw.
        buildBars();
        // buildPopups attaches the tree's mouse listener, so the tree must already exist.
        buildPopups();
        // Queued with invokeLater, so it runs only after the constructor has finished.
        SwingUtilities.invokeLater(new BorderRefresher(this));

        // The frame serves as both the status window and the tree-actions target; the focus
        // adapter does nothing.
        dispatcher.init(this, tree, tabs, this, new FocusAdapter() {
        }, new ViewState(tree));
        // Queued so the recent list is filled after the dispatcher has been set up.
        SwingUtilities.invokeLater(new PopulateRecentList(this));

        // Closing the window does nothing by itself; the listener below routes it through exit, so
        // the player and the worker threads are stopped first.
        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        // The divider locations are set after setSize, giving the left panel 280 pixels and the
        // page tabs 200.
        setSize(900, 650);
        mainSplitPane.setDividerLocation(280);
        previewSplitPane.setDividerLocation(200);
    }

    private void buildBars() {
        ActionComponentFactory factory = theme;
        final MainFrame frame = this;
        // Kept by name in the action manager. At click time its listener decides from
        // getConsolePane whether to add or remove the console tab.
        ActionKeys console = actionManager.add(ActionKeys.CONSOLE, new ActionKeys("Console", null, null,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        // Either task runs later on the Swing thread; only RemoveConsoleTab also
                        // gets the event.
                        SwingUtilities.invokeLater(getConsolePane() == null
                                ? (Runnable) new AddConsoleTab(frame) : new RemoveConsoleTab(frame, e));
                    }
                }));
        ActionKeys clear = new ActionKeys("Clear console", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ClearConsole(frame));
            }
        });
        // Named undo so that updateUndoActions can enable or disable it from the undo manager.
        ActionKeys undo = actionManager.add("undo", new ActionKeys("Undo", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new UndoTask(frame));
            }
        }));
        // The same ActionKeys instance is added as a View menu check item and as a toolbar toggle
        // below.
        modeSelector = new ActionKeys("Compact", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ApplyPanelLayout(frame, frame));
            }
        });
        viewSelector = new ActionKeys("Editor", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new TogglePanelVisibility(frame, frame));
            }
        });
        ActionKeys exit = new ActionKeys("Exit", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                exit();
            }
        });

        JMenuBar bar = new JMenuBar();
        JMenu file = new JMenu("File");
        factory.addMenuItem(file, new ActionKeys("New...", null, null, new NewAction(this)), true);
        addFileItems(factory, file);
        factory.addMenuItem(file, new ActionKeys("Open...", null, null, new OpenAction(this)), true);
        factory.addMenuItem(file, new ActionKeys("Save", null, null, new SaveAction(this)), true);
        factory.addMenuItem(file, new ActionKeys("Remove items", null, null, new DeleteAction(this)), true);
        factory.addMenuItem(file, exit, true);
        JMenu edit = new JMenu("Edit");
        factory.addMenuItem(edit, undo, true);
        // Named paste so that updateEditMenu can disable it when the clipboard holds no text.
        factory.addMenuItem(edit, actionManager.add("paste", new ActionKeys("Paste", null, null, new PasteAction(this))), true);
        edit.addMenuListener(new EditMenuListener(this));
        JMenu view = new JMenu("View");
        factory.addMenuItem(view, console, true);
        factory.addMenuItem(view, clear, true);
        factory.addCheckMenuItem(view, modeSelector);
        factory.addCheckMenuItem(view, viewSelector);
        factory.addMenuItem(view, new ActionKeys("Open selected page", null, null, new OpenSelectedNodeAction(this)), true);
        factory.addMenuItem(view, new ActionKeys("Switch focus", null, null, new FocusToggleAction(this)), true);
        factory.addMenuItem(view, new ActionKeys("Switch tab", null, null, new TabSelectAction(this)), true);
        JMenu help = new JMenu("Help");
        factory.addMenuItem(help, new ActionKeys("Help contents", null, null, new HelpAction(this)), true);
        bar.add(file);
        bar.add(edit);
        bar.add(view);
        bar.add(windowMenu(factory));
        bar.add(help);
        setJMenuBar(bar);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        factory.addToolBarButton(toolbar, console, true);
        factory.addToolBarToggle(toolbar, modeSelector);
        factory.addToolBarToggle(toolbar, viewSelector);
        viewSelector.setState(ActionKeys.STATE_SELECTED);
        // Editable, so the user can type an address; finishing the edit fires a comboBoxEdited
        // action.
        addressBox.setEditable(true);
        addressBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object address = addressBox.getSelectedItem();
                // Only an edited, non-blank entry is queued for the recent list. Picking an
                // existing entry fires comboBoxChanged instead and is ignored here.
                if ("comboBoxEdited".equals(e.getActionCommand()) && address != null
                        && address.toString().length() > 0) {
                    SwingUtilities.invokeLater(new AddRecentItemTask(frame, address.toString()));
                }
            }
        });
        // Set before the listener is attached, so choosing the starting size 12 does not reach
        // FontSizeChangeListener.
        fontSizeBox.setSelectedItem("12");
        fontSizeBox.addActionListener(new FontSizeChangeListener(this));
        buttonPanel.add(addressBox);
        buttonPanel.add(fontSizeBox);
        buttonPanel.add(searchField);
        toolbar.add(buttonPanel);
        headerPanel.add(toolbar, BorderLayout.CENTER);
        topPanel.add(headerPanel, BorderLayout.CENTER);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        // Gives the undo action its starting state: disabled, since the undo manager has no edit
        // yet.
        updateUndoActions();
    }

    /**
     * Opens the session browser (MainPanel, with its menus), the chat client, the version tree, and
     * over a chosen folder the file list and the directory dialog, each in its own window.
     */
    private JMenu windowMenu(ActionComponentFactory factory) {
        JMenu window = new JMenu("Window");
        factory.addMenuItem(window, new ActionKeys("Sessions...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // A new session panel and window are built on every click.
                app.ui.listeners.MainPanel panel = new app.ui.listeners.MainPanel();
                JFrame sessions = new JFrame("Sessions");
                sessions.setJMenuBar(panel.createMenuBar());
                sessions.getContentPane().add(panel);
                sessions.setSize(900, 600);
                sessions.setVisible(true);
            }
        }), true);
        factory.addMenuItem(window, new ActionKeys("Chat...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                final app.chat.ChatController chat = new app.chat.ChatController();
                final app.chat.ControlPanel panel = new app.chat.ControlPanel();
                chat.onEvent(panel);
                // Chat status callbacks all go through show, which queues the text with
                // invokeLater so the panel changes on the Swing thread.
                chat.addListener(new app.chat.StatusListener() {
                    public void onStart(String status) {
                        show(status);
                    }

                    public void onFinish(String status) {
                        show(status);
                    }

                    public void onError(String description) {
                        show(description);
                    }

                    /** The status line shows the text, on the Swing thread. */
                    private void show(final String text) {
                        SwingUtilities.invokeLater(new Runnable() {
                            public void run() {
                                panel.showMessage(text);
                            }
                        });
                    }
                });
                JFrame chatWindow = new JFrame("Chat");
                chatWindow.getContentPane().add(panel);
                chatWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        chat.close();
                    }
                });
                chatWindow.setSize(400, 400);
                chatWindow.setVisible(true);
                // The chat is opened before the host is asked for; cancelling the host prompt
                // leaves it open without authenticating.
                chat.open();
                String host = javax.swing.JOptionPane.showInputDialog(chatWindow, "Host");
                if (host != null) {
                    // The port prompt starts at 21. A cancelled port, user or password prompt
                    // passes null to authenticate.
                    chat.authenticate(host, javax.swing.JOptionPane.showInputDialog(chatWindow, "Port", "21"),
                            javax.swing.JOptionPane.showInputDialog(chatWindow, "User"),
                            javax.swing.JOptionPane.showInputDialog(chatWindow, "Password"));
                }
            }
        }), true);
        factory.addMenuItem(window, new ActionKeys("Versions...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFrame versions = new JFrame("Versions");
                // Each Versions window gets its own FrameController, which reads the current
                // directory from the settings as it is built.
                versions.getContentPane().add(new app.tree.FrameController());
                versions.setSize(500, 600);
                versions.setVisible(true);
            }
        }), true);
        factory.addMenuItem(window, new ActionKeys("File list...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window opens only when a folder was chosen, since chooseFolder returns null
                // on cancel; the Directory item below works the same way.
                String folder = chooseFolder();
                if (folder != null) {
                    JFrame files = new JFrame("File list");
                    files.getContentPane().add(new app.filelist.MessageHandler(folder));
                    files.setSize(900, 600);
                    files.setVisible(true);
                }
            }
        }), true);
        factory.addMenuItem(window, new ActionKeys("Directory...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String folder = chooseFolder();
                if (folder != null) {
                    new app.filelist.ConnectionDialog(MainFrame.this, folder).setVisible(true);
                }
            }
        }), true);
        return window;
    }

    /** The folder the user chooses, or null when cancelled. */
    private String chooseFolder() {
        JFileChooser chooser = new JFileChooser();
        chooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
        // Only directories can be selected, so the returned path is always a folder's.
        return chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION ? chooser.getSelectedFile().getPath() : null;
    }

    /** Ends the program: the worker threads are no daemons, so they are stopped first. */
    void exit() {
        // The player is released and both runners are shut down before ExitTask runs.
        player.release();
        TaskRunner.shutdown();
        DeferredRunner.shutdown();
        new ExitTask().run();
    }

    // StatusWindow

    public void setBusy(boolean busy) {
        setCursor(Cursor.getPredefinedCursor(busy ? Cursor.WAIT_CURSOR : Cursor.DEFAULT_CURSOR));
    }

    public void showStatus(String message) {
        statusLabel.setText(message);
    }

    // the editor

    UIHTMLDocumentEditor getEditor() {
        return editor;
    }

    JTextComponent getContent() {
        return editor;
    }

    JComponent getFocusTarget() {
        return editor;
    }

    UndoManager getUndoManager() {
        return undoManager;
    }

    void updateUndoActions() {
        // Undo is enabled exactly when the undo manager has an edit to undo.
        actionManager.get("undo").setState(undoManager.canUndo() ? ActionKeys.NORMAL : ActionKeys.DISABLED);
    }

    // the console tab

    static Component getConsoleTextPane(MainFrame frame) {
        // The pane is made read-only once, at creation; later calls return the same instance.
        if (frame.consoleTextPane == null) {
            frame.consoleTextPane = new JTextPane();
            frame.consoleTextPane.setEditable(false);
        }
        return frame.consoleTextPane;
    }

    Container getConsolePane() {
        return consoleScrollPane;
    }

    void setConsoleScrollPane(JScrollPane pane) {
        consoleScrollPane = pane;
    }

    // the open items

    /** Marks the items as saved, or as changed since they were. */
    void setSaved(boolean saved) {
        dirty = !saved;
    }

    /** Opens the files the user chooses as items, the last one in the preview. */
    void handleOpen(ActionEvent e) {
        JFileChooser chooser = new JFileChooser();
        chooser.setMultiSelectionEnabled(true);
        // The chosen paths are collected in selection order and opened together by one queued
        // task; a cancel opens nothing.
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            Vector names = new Vector();
            File[] files = chooser.getSelectedFiles();
            for (int i = 0; i < files.length; i++) {
                names.add(files[i].getPath());
            }
            SwingUtilities.invokeLater(new OpenItemsTask(this, false, names, editPanel));
        }
    }

    /** Saves the item shown in the editor. */
    void handleSave(ActionEvent e) {
        try {
            // setSaved(true) runs only if save returns normally. On an IOException the unsaved
            // mark stays, and the error is logged and shown.
            previewPanel.save();
            setSaved(true);
        } catch (IOException ex) {
            ErrorLogger.log(ex);
            Dialogs.showError(this, ex.getMessage());
        }
    }

    void handlePaste(ActionEvent e) {
        editor.paste();
    }

    /** True when the clipboard holds text. */
    static boolean canPaste(MainFrame frame) {
        // The system clipboard is asked afresh each time the Edit menu opens.
        return frame.getToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
    }

    /** Takes the selected items out of the window, once the user confirms. */
    void handleDelete(ActionEvent e) {
        // Copies the current selection into a Vector for the queued task.
        Vector names = new Vector(editPanel.list.getSelectedValuesList());
        // An empty selection skips the dialog, and nothing is removed unless the user confirms.
        if (!names.isEmpty() && Dialogs.confirm(this, "Remove " + names + "?")) {
            // With true, the task removes each item and marks the window unsaved.
            SwingUtilities.invokeLater(new CloseItemsTask(this, names, true, editPanel));
        }
    }

    static void refreshView(MainFrame frame) {
        frame.editPanel.list.repaint();
    }

    /** Before the Edit menu opens: Paste only with text on the clipboard, Undo only with an edit. */
    void updateEditMenu(MenuEvent e) {
        actionManager.get("paste").setState(canPaste(this) ? ActionKeys.NORMAL : ActionKeys.DISABLED);
        updateUndoActions();
    }

    /** Adds a new, unsaved item under the name the user enters. */
    void handleNew(ActionEvent e) {
        NodeEditDialog dialog = new NodeEditDialog(this, "New item", "");
        dialog.showDialog();
        // Read after the modal dialog has closed; only a non-null name queues the new item.
        String name = dialog.getEnteredName();
        if (name != null) {
            SwingUtilities.invokeLater(new OpenItemTask(this, true, name, editPanel));
        }
    }

    /** The tree is shown when it has rows; else the tab actions go to the items. */
    static boolean isTreeVisible(MainFrame frame) {
        // getRowCount counts only visible rows, so with the hidden root and no children it returns
        // 0.
        return frame.tree.getRowCount() > 0;
    }

    /** The items list is the window's file tree: true while its tab is shown. */
    static boolean isFileTreeVisible(MainFrame frame) {
        return frame.tabPane.getSelectedComponent() == frame.editPanel;
    }

    /** The selected left tab takes the focus. */
    void updateTabs() {
        // The focus request may be refused, for example while the window itself is not focused.
        tabPane.getSelectedComponent().requestFocusInWindow();
    }

    /** The default page is the tree. */
    void showDefaultPage() {
        tabPane.setSelectedIndex(0);
    }

    void popupClosed(PopupMenuEvent e) {
        tree.repaint();
    }

    /** The names of the pages under the tree's node of that name. */
    Vector loadPages(String page) {
        Vector pages = new Vector();
        // An unknown name gives an empty list; each child's toString is taken as a page name.
        TreeItemNode node = tree.findByName(page);
        for (int i = 0; node != null && i < node.getChildCount(); i++) {
            pages.add(node.getChildAt(i).toString());
        }
        return pages;
    }

    /** The tree's popups (PopupMenuHandler picks one by the node's kind) and its clicks. */
    private void buildPopups() {
        final MainFrame frame = this;
        // One OpenNodeAction instance serves the Open entries of all three popups.
        OpenNodeAction open = new OpenNodeAction(this);
        JMenuItem openFlag = new JMenuItem("Open");
        openFlag.addActionListener(open);
        flagPopup.add(openFlag);
        openConfigMenuItem.addActionListener(open);
        openItemMenuItem.addActionListener(open);
        pasteConfigMenuItem.addActionListener(new PasteAction(this));
        editConfigMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                ConfigNode node = (ConfigNode) tree.getSelectedNode().getUserObject();
                NodeEditDialog dialog = new NodeEditDialog(frame, "Edit", node.getLabel());
                dialog.showDialog();
                String name = dialog.getEnteredName();
                if (name != null) {
                    // The label changes in place, and refreshNode then redraws the selected node
                    // so the tree shows the new text.
                    node.setLabel(name);
                    tree.refreshNode(tree.getSelectedNode());
                }
            }
        });
        deleteItemMenuItem.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                TreeItemNode node = tree.getSelectedNode();
                if (Dialogs.confirm(frame, "Delete " + node + "?")) {
                    tree.removeSubtree(node);
                }
            }
        });
        configPopup.add(editConfigMenuItem);
        configPopup.add(pasteConfigMenuItem);
        configPopup.add(openConfigMenuItem);
        itemPopup.add(openItemMenuItem);
        itemPopup.add(deleteItemMenuItem);
        PopupMenuRefreshListener refresh = new PopupMenuRefreshListener(this);
        flagPopup.addPopupMenuListener(refresh);
        configPopup.addPopupMenuListener(refresh);
        itemPopup.addPopupMenuListener(refresh);
        // Pressed, released and clicked all go to treeMouse, because the popup trigger comes on a
        // press on some platforms and on a release on others.
        tree.addMouseListener(new MouseAdapter() {
            public void mousePressed(MouseEvent e) {
                treeMouse(e);
            }

            public void mouseReleased(MouseEvent e) {
                treeMouse(e);
            }

            public void mouseClicked(MouseEvent e) {
                treeMouse(e);
            }
        });
    }

    private void treeMouse(MouseEvent e) {
        TreePath path = tree.getPathForLocation(e.getX(), e.getY());
        // A click outside any row does nothing. Otherwise the row is selected first, so the
        // popup's actions work on the node under the mouse.
        if (path != null) {
            tree.setSelectionPath(path);
            SwingUtilities.invokeLater(new PopupMenuHandler(this, e, (TreeItemNode) path.getLastPathComponent(), this));
        }
    }

    private static HelpBroker createHelpBroker() {
        try {
            ClassLoader loader = MainFrame.class.getClassLoader();
            // The help set is looked up through this class's loader. Any failure is logged and
            // yields null, so code using helpBroker must allow for null.
            return new HelpSet(loader, HelpSet.findHelpSet(loader, "help/help.hs")).createHelpBroker();
        } catch (Exception e) {
            ErrorLogger.log(e);
            return null;
        }
    }

    // The relays (LxActionRelay*) and forwarders below hook these commands, and ApplyModeLayoutTask,
    // ApplyWithRetryTask and ForwardActionListener call apply, activate and deactivate; nothing in the
    // code says what any of them does, so they do nothing.

    void handleA(ActionEvent e) {
    }

    void handleB(ActionEvent e) {
    }

    void handleC(ActionEvent e) {
    }

    void handleE(ActionEvent e) {
    }

    void handleF(ActionEvent e) {
    }

    void handleG(ActionEvent e) {
    }

    void handleH(ActionEvent e) {
    }

    void handleI(ActionEvent e) {
    }

    void handleJ(ActionEvent e) {
    }

    void handleK(ActionEvent e) {
    }

    void handleL(ActionEvent e) {
    }

    void handleM(ActionEvent e) {
    }

    void handleN(ActionEvent e) {
    }

    void handleO(ActionEvent e) {
    }

    void handleP(ActionEvent e) {
    }

    void handleQ(ActionEvent e) {
    }

    void handleR(ActionEvent e) {
    }

    void handleS(ActionEvent e) {
    }

    void handleT(ActionEvent e) {
    }

    void handleU(ActionEvent e) {
    }

    void handleV(ActionEvent e) {
    }

    void handleW(ActionEvent e) {
    }

    void handleX(ActionEvent e) {
    }

    void handleZ(ActionEvent e) {
    }

    void handleAUpper(ActionEvent e) {
    }

    void handleCUpper(ActionEvent e) {
    }

    void handleEUpper(ActionEvent e) {
    }

    void handleFUpper(ActionEvent e) {
    }

    void handleGUpper(ActionEvent e) {
    }

    void handleHUpper(ActionEvent e) {
    }

    void handleIUpper(ActionEvent e) {
    }

    void handleJUpper(ActionEvent e) {
    }

    void handleKUpper(ActionEvent e) {
    }

    void handleLUpper(ActionEvent e) {
    }

    void handleMUpper(ActionEvent e) {
    }

    void handleNUpper(ActionEvent e) {
    }

    void handleOUpper(ActionEvent e) {
    }

    void handlePUpper(ActionEvent e) {
    }

    void handleQUpper(ActionEvent e) {
    }

    void handleRUpper(ActionEvent e) {
    }

    void handleSUpper(ActionEvent e) {
    }

    void handleTUpper(ActionEvent e) {
    }

    void handleUUpper(ActionEvent e) {
    }

    void handleVUpper(ActionEvent e) {
    }

    void handleWUpper(ActionEvent e) {
    }

    void handleXUpper(ActionEvent e) {
    }

    void handleYUpper(ActionEvent e) {
    }

    void handleZUpper(ActionEvent e) {
    }

    void dispatchAction(ActionEvent e) {
    }

    void handleAction(ActionEvent e) {
    }

    void processAction(ActionEvent e) {
    }

    void relayAction(ActionEvent e) {
    }

    void activate(ActionEvent e) {
    }

    void deactivate(ActionEvent e) {
    }

    static void apply(MainFrame frame, Component component, String text) throws Exception {
    }

    // the layout

    /** Compact: the page tabs beside the editor; else above it. */
    static void setLayoutMode(MainFrame frame, boolean compact) {
        frame.previewSplitPane.setOrientation(compact ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
    }

    // the recent addresses

    /** Marks the recent list as being updated; returns the mark it had. */
    boolean beginUpdate() {
        // Pairs nest: an outer call returns false and an inner one true. endUpdate restores them
        // in reverse, so the mark stays set until the outer endUpdate.
        boolean old = updating;
        updating = true;
        return old;
    }

    void endUpdate(boolean old) {
        updating = old;
    }

    Vector getRecentItems() {
        // A new Vector, so callers may change it without touching the provider's list.
        return new Vector(provider.getRecentFiles());
    }

    /** Keeps the newest addresses, as many as the settings allow, and saves them. */
    void saveRecentItems(Vector items) {
        Vector recent = provider.getRecentFiles();
        recent.clear();
        // Keeps the last getMaxRecent entries. With 7 items and a maximum of 5, from is 2 and
        // entries 2 to 6 are kept; with 3 items from is 0 and all stay. The provider's list is
        // refilled and then saved.
        int from = Math.max(0, items.size() - provider.getMaxRecent());
        recent.addAll(items.subList(from, items.size()));
        provider.save();
    }

    /**
     * The file menu's side jobs: choose an address with the path chooser, load the address
     * from the server into the editor, and page setup and printing of the editor's page.
     */
    private void addFileItems(ActionComponentFactory factory, JMenu file) {
        final MainFrame frame = this;
        factory.addMenuItem(file, new ActionKeys("Choose address...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                new PathChooser("Address", new ActionListener() {
                    public void actionPerformed(ActionEvent chosen) {
                        // Selecting the path in the box fires comboBoxChanged, which the box's own
                        // listener ignores, so the recent entry is queued here.
                        addressBox.setSelectedItem(chosen.getActionCommand());
                        SwingUtilities.invokeLater(new AddRecentItemTask(frame, chosen.getActionCommand()));
                    }
                }).show();
            }
        }), true);
        factory.addMenuItem(file, new ActionKeys("Load from server", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ContentLoader(frame, frame));
            }
        }), true);
        factory.addMenuItem(file, new ActionKeys("Page setup...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The dialog starts from the current format, and whatever it returns is stored in
                // the provider.
                provider.setPageFormat(new HtmlPrinter().showPageDialog(getPageFormat()));
            }
        }), true);
        factory.addMenuItem(file, new ActionKeys("Print...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HtmlPrinter printer = new HtmlPrinter();
                printer.setPageFormat(getPageFormat());
                // Printing happens only when attach accepts the editor and the window title.
                if (printer.attach(editor, getTitle())) {
                    printer.printDocument();
                }
            }
        }), true);
    }

    private PageFormat getPageFormat() {
        PageFormat format = provider.getPageFormat();
        // Falls back to the printer job's default page when the settings hold no format.
        return format != null ? format : PrinterJob.getPrinterJob().defaultPage();
    }

    /** The text at the address, for the editor to read. */
    static String buildContent(MainFrame frame, String address) throws Exception {
        InputStream in = new URL(address).openStream();
        try {
            // Reads the whole stream and decodes it with the platform's default charset; the
            // finally closes the stream even when reading fails.
            return new String(in.readAllBytes());
        } finally {
            in.close();
        }
    }

    /** The window's actions by name; update sets the named one back to normal. */
    static class ActionManager {
        private final Hashtable actions = new Hashtable();

        ActionKeys add(String name, ActionKeys action) {
            // A second add under the same name replaces the first.
            actions.put(name, action);
            return action;
        }

        ActionKeys get(String name) {
            // Unknown names give null, so updateUndoActions and updateEditMenu depend on undo and
            // paste having been added.
            return (ActionKeys) actions.get(name);
        }

        void update(String name) {
            ActionKeys action = get(name);
            // Unknown names are ignored.
            if (action != null) {
                action.setState(ActionKeys.NORMAL);
            }
        }
    }

    /** Chooses a file from its directory and reads it into a text pane. */
    static class FileDialog {
        private File directory;

        File getDirectory() {
            return directory;
        }

        void setDirectory(File directory) {
            this.directory = directory;
        }

        void setDirectoryPath(String path) {
            directory = new File(path);
        }

        boolean showDialog(Component parent, JTextPane pane, String title) throws IOException {
            // Starts in the last directory used; while that is null, the chooser opens in its
            // default directory.
            JFileChooser chooser = new JFileChooser(directory);
            chooser.setDialogTitle(title);
            if (chooser.showOpenDialog(parent) != JFileChooser.APPROVE_OPTION) {
                return false;
            }
            // Remembered only on approval, so a cancel keeps the previous directory.
            directory = chooser.getCurrentDirectory();
            // Reads the whole file with the default charset. An IOException propagates after the
            // directory has already been updated.
            pane.setText(new String(Files.readAllBytes(chooser.getSelectedFile().toPath())));
            return true;
        }
    }

    /** The program's storage folder, where the tree's items are opened from; null until it is known. */
    static class Workspace {
        String getDirectory() {
            return StorageBase.getDirectoryPath();
        }
    }

    /** Selects and opens the tree's top nodes by their key. */
    class TreeNavigator {
        void select(int key) {
            TreeItemNode node = tree.getNodeById(key);
            // Keys the tree does not know are ignored, both here and in open.
            if (node != null) {
                tree.setSelectionPath(new TreePath(node.getPath()));
            }
        }

        void open(int key) {
            TreeItemNode node = tree.getNodeById(key);
            if (node != null) {
                // The dispatcher is cast to TabHost here, so it must be one.
                TabHost.updateNode((TabHost) dispatcher, node, false, true);
            }
        }

        int getItemCount() {
            return tree.countRootChildren();
        }
    }

    /** Where the shown page and its sound stand; StateSyncTask brings the page list and player to it. */
    static class PageState {
        String page = "";
        int subIndex;
        int loopCount;
        boolean pageActive;
        boolean soundActive;

        String getPage() {
            return page;
        }

        int getSubIndex() {
            return subIndex;
        }

        int getLoopCount() {
            return loopCount;
        }

        boolean isPageActive() {
            return pageActive;
        }

        boolean isSoundActive() {
            return soundActive;
        }
    }

    /** The "Pages" tab: the pages of the shown page, the current one selected. */
    static class PageList extends JList {
        void setPages(Vector pages, int subIndex) {
            // setListData clears the selection, so a subIndex outside the new pages leaves nothing
            // selected.
            setListData(pages);
            setSubIndex(subIndex);
        }

        void setSubIndex(int subIndex) {
            setSelectedIndex(subIndex);
        }

        void refresh() {
            repaint();
        }
    }
}
