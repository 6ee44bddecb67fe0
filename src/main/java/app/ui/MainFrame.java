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
import java.util.Hashtable;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.undo.UndoManager;

import javax.help.HelpBroker;

import app.config.DeferredRunner;
import app.config.Dialogs;
import app.log.ErrorLogger;
import app.i18n.LocalizedMessages;
import app.task.TaskRunner;
import app.ui.editor.UIHTMLDocumentEditor;
import app.ui.widgets.GroupNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.StringComboModel;
import app.ui.widgets.TreeItemNode;
import app.ui4.ActionComponentFactory;
import app.ui4.HtmlPrinter;
import app.ui4.MainWindow;
import app.ui4.b.PropertyProvider;
import sf.gui.core.Document2;
import sf.gui.widgets.TreeActions;

/**
 * The client's main window: the page tree on the left, the page tabs (the console first
 * when it is open) above the editor on the right, the address and font boxes on the
 * toolbar and a status line. Its tree and tabs are handed to the services' dispatcher.
 */
public class MainFrame extends JFrame implements Document2, TreeActions {

    private final PropertyProvider provider;

    ItemTree tree;
    JTabbedPane tabs = new JTabbedPane();
    JTabbedPane tabPane = new JTabbedPane();
    JSplitPane mainSplitPane;
    JSplitPane previewSplitPane;
    PreviewPanel previewPanel;
    final EditPanel editPanel = new EditPanel();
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
    MouseListener consoleMouseListener = new MouseAdapter() {
    };
    final LocalizedMessages messages = LocalizedMessages.getInstance();
    final LocalizedMessages labels = messages;
    final ActionManager actionManager = new ActionManager();
    ActionKeys modeSelector;
    ActionKeys viewSelector;
    int dividerPosition = 200;
    boolean pendingFocus;
    Object highlight;
    SoundPlayer player = new SoundPlayer();
    /** No help set ships with the program, so there is no broker. */
    HelpBroker helpBroker;

    private final UIHTMLDocumentEditor editor = new UIHTMLDocumentEditor();
    private final UndoManager undoManager = new UndoManager();
    private JTextPane consoleTextPane;
    private JScrollPane consoleScrollPane;
    private boolean updating;

    public MainFrame(AppServices services) throws Exception {
        super("Desk");
        this.provider = services.getProvider();
        tree = new ItemTree(new TreeItemNode(new GroupNode("", true)));
        tree.setRootVisible(false);
        tabPane.addTab("Tree", new JScrollPane(tree));

        editor.getDocument().addUndoableEditListener(undoManager);
        tabPane.addTab("Items", editPanel);
        previewPanel = new PreviewPanel(editor);
        previewSplitPane = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tabs, previewPanel);
        leftPanel.add(tabPane, BorderLayout.CENTER);
        rightPanel.add(previewSplitPane, BorderLayout.CENTER);
        mainSplitPane = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, leftPanel, rightPanel);
        getContentPane().add(mainSplitPane, BorderLayout.CENTER);

        infoPanel.add(statusLabel, BorderLayout.CENTER);
        statusPanel.add(infoPanel, BorderLayout.CENTER);
        bottomPanel.add(statusPanel, BorderLayout.CENTER);
        getContentPane().add(bottomPanel, BorderLayout.SOUTH);
        buildBars();
        SwingUtilities.invokeLater(new BorderRefresher(this));

        services.getDispatcher().init(this, tree, tabs, this, new FocusAdapter() {
        }, new ViewState(tree));
        SwingUtilities.invokeLater(new PopulateRecentList(this));

        setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
        addWindowListener(new WindowAdapter() {
            public void windowClosing(WindowEvent e) {
                exit();
            }
        });
        setSize(900, 650);
        mainSplitPane.setDividerLocation(280);
        previewSplitPane.setDividerLocation(200);
    }

    private void buildBars() {
        ActionComponentFactory factory = theme;
        final MainFrame frame = this;
        ActionKeys console = actionManager.add(ActionKeys.CONSOLE, new ActionKeys("Console", null, null,
                new ActionListener() {
                    public void actionPerformed(ActionEvent e) {
                        SwingUtilities.invokeLater(getConsolePane() == null
                                ? (Runnable) new AddTabPanel(frame) : new ClearTabAction(frame, e));
                    }
                }));
        ActionKeys clear = new ActionKeys("Clear console", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new ClearTextPane(frame));
            }
        });
        ActionKeys undo = actionManager.add("undo", new ActionKeys("Undo", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                SwingUtilities.invokeLater(new UndoTask(frame));
            }
        }));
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
        addFileItems(factory, file);
        factory.addMenuItem(file, new ActionKeys("Open...", null, null, new OpenAction(this)), true);
        factory.addMenuItem(file, new ActionKeys("Save", null, null, new SaveAction(this)), true);
        factory.addMenuItem(file, new ActionKeys("Remove items", null, null, new DeleteAction(this)), true);
        factory.addMenuItem(file, exit, true);
        JMenu edit = new JMenu("Edit");
        factory.addMenuItem(edit, undo, true);
        factory.addMenuItem(edit, new ActionKeys("Paste", null, null, new PasteAction(this)), true);
        JMenu view = new JMenu("View");
        factory.addMenuItem(view, console, true);
        factory.addMenuItem(view, clear, true);
        factory.addCheckMenuItem(view, modeSelector);
        factory.addCheckMenuItem(view, viewSelector);
        bar.add(file);
        bar.add(edit);
        bar.add(view);
        bar.add(windowMenu(factory));
        setJMenuBar(bar);

        JToolBar toolbar = new JToolBar();
        toolbar.setFloatable(false);
        factory.addToolBarButton(toolbar, console, true);
        factory.addToolBarToggle(toolbar, modeSelector);
        factory.addToolBarToggle(toolbar, viewSelector);
        viewSelector.setState(ActionKeys.STATE_SELECTED);
        addressBox.setEditable(true);
        addressBox.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                Object address = addressBox.getSelectedItem();
                if ("comboBoxEdited".equals(e.getActionCommand()) && address != null
                        && address.toString().length() > 0) {
                    SwingUtilities.invokeLater(new AddRecentItemTask(frame, address.toString()));
                }
            }
        });
        fontSizeBox.setSelectedItem("12");
        fontSizeBox.addActionListener(new FontSizeChangeListener(this));
        buttonPanel.add(addressBox);
        buttonPanel.add(fontSizeBox);
        buttonPanel.add(searchField);
        toolbar.add(buttonPanel);
        headerPanel.add(toolbar, BorderLayout.CENTER);
        topPanel.add(headerPanel, BorderLayout.CENTER);
        getContentPane().add(topPanel, BorderLayout.NORTH);
        updateUndoActions();
    }

    /** Opens the session browser (MainPanel, with its menus) and the chat client, each in its own window. */
    private JMenu windowMenu(ActionComponentFactory factory) {
        JMenu window = new JMenu("Window");
        factory.addMenuItem(window, new ActionKeys("Sessions...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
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
                app.chat.ControlPanel panel = new app.chat.ControlPanel();
                chat.onEvent(panel);
                JFrame chatWindow = new JFrame("Chat");
                chatWindow.getContentPane().add(panel);
                chatWindow.addWindowListener(new WindowAdapter() {
                    public void windowClosing(WindowEvent event) {
                        chat.close();
                    }
                });
                chatWindow.setSize(400, 400);
                chatWindow.setVisible(true);
                chat.open();
                String host = javax.swing.JOptionPane.showInputDialog(chatWindow, "Host");
                if (host != null) {
                    chat.authenticate(host, javax.swing.JOptionPane.showInputDialog(chatWindow, "Port", "21"),
                            javax.swing.JOptionPane.showInputDialog(chatWindow, "User"),
                            javax.swing.JOptionPane.showInputDialog(chatWindow, "Password"));
                }
            }
        }), true);
        factory.addMenuItem(window, new ActionKeys("Versions...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFrame versions = new JFrame("Versions");
                versions.getContentPane().add(new app.tree.FrameController());
                versions.setSize(500, 600);
                versions.setVisible(true);
            }
        }), true);
        return window;
    }

    /** Ends the program: the worker threads are no daemons, so they are stopped first. */
    void exit() {
        player.release();
        TaskRunner.shutdown();
        DeferredRunner.shutdown();
        new ExitTask().run();
    }

    // Document2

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
        actionManager.get("undo").setState(undoManager.canUndo() ? ActionKeys.NORMAL : ActionKeys.DISABLED);
    }

    // the console tab

    static Component getConsoleTextPane(MainFrame frame) {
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
        if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
            Vector names = new Vector();
            File[] files = chooser.getSelectedFiles();
            for (int i = 0; i < files.length; i++) {
                names.add(files[i].getPath());
            }
            SwingUtilities.invokeLater(new AddComponentItemsTask(this, false, names, editPanel));
        }
    }

    /** Saves the item shown in the editor. */
    void handleSave(ActionEvent e) {
        try {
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
        return frame.getToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor);
    }

    /** Takes the selected items out of the window, once the user confirms. */
    void handleDelete(ActionEvent e) {
        Vector names = new Vector(editPanel.list.getSelectedValuesList());
        if (!names.isEmpty() && Dialogs.confirm(this, "Remove " + names + "?")) {
            SwingUtilities.invokeLater(new UpdateComponentListTask(this, names, true, editPanel));
        }
    }

    static void refreshView(MainFrame frame) {
        frame.editPanel.list.repaint();
    }

    // the layout

    /** Compact: the page tabs beside the editor; else above it. */
    static void setLayoutMode(MainFrame frame, boolean compact) {
        frame.previewSplitPane.setOrientation(compact ? JSplitPane.HORIZONTAL_SPLIT : JSplitPane.VERTICAL_SPLIT);
    }

    // the recent addresses

    /** Marks the recent list as being updated; returns the mark it had. */
    boolean beginUpdate() {
        boolean old = updating;
        updating = true;
        return old;
    }

    void endUpdate(boolean old) {
        updating = old;
    }

    Vector getRecentItems() {
        return new Vector(provider.getRecentFiles());
    }

    /** Keeps the newest addresses, as many as the settings allow, and saves them. */
    void saveRecentItems(Vector items) {
        Vector recent = provider.getRecentFiles();
        recent.clear();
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
                new MainWindow("Address", new ActionListener() {
                    public void actionPerformed(ActionEvent chosen) {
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
                provider.setPageFormat(new HtmlPrinter().showPageDialog(getPageFormat()));
            }
        }), true);
        factory.addMenuItem(file, new ActionKeys("Print...", null, null, new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                HtmlPrinter printer = new HtmlPrinter();
                printer.setPageFormat(getPageFormat());
                if (printer.attach(editor, getTitle())) {
                    printer.printDocument();
                }
            }
        }), true);
    }

    private PageFormat getPageFormat() {
        PageFormat format = provider.getPageFormat();
        return format != null ? format : PrinterJob.getPrinterJob().defaultPage();
    }

    /** The text at the address, for the editor to read. */
    static String buildContent(MainFrame frame, String address) throws Exception {
        InputStream in = new URL(address).openStream();
        try {
            return new String(in.readAllBytes());
        } finally {
            in.close();
        }
    }

    /** The window's actions by name; update sets the named one back to normal. */
    static class ActionManager {
        private final Hashtable actions = new Hashtable();

        ActionKeys add(String name, ActionKeys action) {
            actions.put(name, action);
            return action;
        }

        ActionKeys get(String name) {
            return (ActionKeys) actions.get(name);
        }

        void update(String name) {
            ActionKeys action = get(name);
            if (action != null) {
                action.setState(ActionKeys.NORMAL);
            }
        }
    }
}
