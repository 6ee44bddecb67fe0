/*
 * Connects the data store to the main window's item tree and tab pane. The store calls the public
 * view methods; some change the tree or tabs at once, and others queue a task with
 * SwingUtilities.invokeLater so it runs later on the event thread, in queue order. The static
 * helpers that take the host give those tasks its tree, tabs, busy and loading flags and status
 * session. init must run before the view methods, since it sets the tabs and root they use and
 * passes the tree and tab pane to the controller.
 */
package app.ui;

import java.awt.event.FocusAdapter;
import java.util.Enumeration;
import java.util.Vector;

import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextPane;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

import app.i18n.LocalizedMessages;
import app.log.ErrorLogger;
import app.model2.Item;
import app.model2.PageEvent;
import app.model2.PageItem;
import app.ui.editor.EditorHtmlKit;
import app.ui.widgets.AbstractItem;
import app.ui.widgets.ConfigNode;
import app.ui.widgets.ItemNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.ListScrollPane;
import app.ui.widgets.NodeWrapper;
import app.ui.widgets.TreeItemNode;
import app.ui.widgets.TreeScrollPane;
import app.ui4.b.Options;
import app.ui4.b.PropertyProvider;
import sf.gui.core.StatusWindow;
import sf.gui.widgets.TreeActions;
import sf.ui.node.OptionNode;

/**
 * The tree/tab controller of the main window: the store calls its view methods, which queue
 * the app.ui tasks on the Swing thread. Its tabs are the controller's tab pane and its root
 * is the tree's root node.
 */
public class TabHost extends TreeTabController {

    /**
     * Set in init from the tab pane passed in; openPage searches it for list tabs.
     */
    JTabbedPane tabs;
    /**
     * The tree's root, read once in init; moveNode, indexOfNode and reset work on its direct
     * children.
     */
    DefaultMutableTreeNode root;
    final DataStore store;
    final Options options;
    /**
     * Sized from the provider's history size at construction.
     */
    final IndexHistory history;
    final EditorHtmlKit editorKit = new EditorHtmlKit();
    final Vector lookupKeys = new Vector();
    /**
     * busy is only stored and read through isBusy; loading is also passed to the session by
     * setLoading.
     */
    private boolean busy;
    private boolean loading;

    public TabHost(DataStore store, Options options, PropertyProvider provider) {
        // The options are cast to SettingsSource for the superclass, so the Options passed in must
        // implement it too, as OptionsModel does, or the constructor throws ClassCastException.
        super((SettingsSource) options, store);
        this.store = store;
        this.options = options;
        this.history = new IndexHistory(provider.getHistorySize());
    }

    public void init(StatusWindow document, ItemTree itemTree, JTabbedPane tabbedPane, TreeActions actions,
            FocusAdapter focusAdapter, ViewState viewState) throws Exception {
        this.tabs = tabbedPane;
        // The root is captured here, so later tree-root work in this class uses this node.
        this.root = itemTree.getRootNode();
        super.init(document, itemTree, tabbedPane, actions, focusAdapter, viewState);
    }

    /**
     * Every deferred view method goes through here, so their tasks run on the event thread in the
     * order they were queued.
     */
    private static void queue(Runnable task) {
        SwingUtilities.invokeLater(task);
    }

    public void setBusy(boolean busy) {
        this.busy = busy;
    }

    static boolean isBusy(TabHost host) {
        return host.busy;
    }

    /**
     * Records the flag and forwards it to the session when there is one; updateNode sets it to
     * true before it queues a render task.
     */
    static void setLoading(TabHost host, boolean loading) {
        host.loading = loading;
        if (host.session != null) {
            host.session.setBusy(loading);
        }
    }

    /** Shows the name a host lookup found in the status line. */
    public void applyName(String name) {
        // With no session yet, the name is dropped.
        if (session != null) {
            session.showStatus(name);
        }
    }

    static LocalizedMessages getMessages(TabHost host) {
        return LocalizedMessages.getInstance();
    }

    static ItemTree getTree(TabHost host) {
        return host.tree;
    }

    /** Adds the page to the tree as a new top node. */
    static void addItem(TabHost host, PageItem item, boolean sort) {
        NodeWrapper wrapper = new NodeWrapper(item, false);
        TreeItemNode node = host.tree.insertItem(wrapper, sort);
        // The entry's title becomes the node label only when the page has an entry; otherwise no
        // label is set here.
        attachNode(host, node, wrapper, item.getEntry() == null ? null : item.getEntry().title);
    }

    /** Gives the new node its title, when there is one, and shows it. */
    static void attachNode(TabHost host, TreeItemNode node, NodeWrapper wrapper, String title) {
        if (title != null) {
            wrapper.setLabel(title);
        }
        // The node is refreshed whether or not a title was set, so the tree redraws the inserted
        // node.
        host.tree.refreshNode(node);
    }

    /** Appends the item's text to the page shown in the tab. */
    static void insertItem(TabHost host, int tabIndex, Item item) {
        // An out-of-range tab index gives null and the append is skipped.
        JTextPane pane = textPaneAt(host, tabIndex);
        if (pane != null) {
            // The whole text is rebuilt as the old text plus the new, so each insert costs the
            // length of the page.
            pane.setText(pane.getText() + item.getText());
        }
    }

    static Item parseItem(TabHost host, String text, Object parent) {
        return new PageEvent(text);
    }

    /** Opens the page in a list tab, or selects its tab when it is open. */
    static void openPage(TabHost host, PageItem page, boolean select) {
        // Looks for a list tab whose model is this same page object; when it finds one, that tab
        // is selected and nothing new is built.
        for (int i = 0; i < host.tabs.getTabCount(); i++) {
            if (host.tabs.getComponentAt(i) instanceof ListScrollPane
                    && ((ListScrollPane) host.tabs.getComponentAt(i)).getModel() == page) {
                host.tabs.setSelectedIndex(i);
                return;
            }
        }
        // A new read-only pane shows the page text and shares the controller's focus listener; it
        // is appended as the last tab and selected.
        JTextPane pane = new JTextPane();
        pane.setEditable(false);
        pane.setText(page.getText());
        pane.addFocusListener(host.focusListener);
        host.tabs.add(page.getLabel(), new ListScrollPane(pane, page));
        host.tabs.setSelectedIndex(host.tabs.getTabCount() - 1);
    }

    /**
     * Shows the selected node: an opened node's page is rendered in a tab, or its tab
     * selected when it is open; a folder is expanded when asked.
     */
    static void updateNode(TabHost host, TreeItemNode node, boolean folder, boolean expand) {
        Object item = node.getUserObject();
        // Only a non-folder ItemNode is rendered; any other node can only be expanded, and nothing
        // happens when expand is false.
        if (!folder && item instanceof ItemNode) {
            OptionNode page = ((ItemNode) item).getItem();
            // If a tree tab already holds this option node, that tab is selected and no render is
            // queued.
            for (int i = 0; i < host.tabPane.getTabCount(); i++) {
                if (host.tabPane.getComponentAt(i) instanceof TreeScrollPane
                        && ((TreeScrollPane) host.tabPane.getComponentAt(i)).getContent() == page) {
                    host.tabPane.setSelectedIndex(i);
                    return;
                }
            }
            // Loading is set before the render task is queued, so the session shows busy while the
            // task waits.
            setLoading(host, true);
            queue(new RenderPageTask(host, (ItemNode) item));
        } else if (expand) {
            host.tree.expandPath(new TreePath(node.getPath()));
        }
    }

    static void updateTitle(TabHost host, int row, String text) {
        // Runs the title task directly on the caller's thread instead of queuing it.
        new TabTitleTask(host, row, text).run();
    }

    private static JTextPane textPaneAt(TabHost host, int index) {
        // Guards the tab index, so callers may pass any int.
        if (index < 0 || index >= host.tabPane.getTabCount()) {
            return null;
        }
        // The tab must be a JScrollPane whose viewport holds a JTextPane; any other tab makes
        // these casts throw ClassCastException.
        JScrollPane scroll = (JScrollPane) host.tabPane.getComponentAt(index);
        return (JTextPane) ((JViewport) scroll.getComponent(0)).getComponent(0);
    }

    // the view methods the store calls

    public void handleChange(TreeItemNode itemNode) {
        tree.refreshNode(itemNode);
    }

    public void showItems(Vector items) {
        // The pages are added at once, not through a queued task.
        addItems(items);
    }

    public void selectPaths(TreePath[] paths) {
        // Selecting and expanding share PathSelectionTask; the last flag tells them apart.
        queue(new PathSelectionTask(this, paths, false));
    }

    public void expandPaths(TreePath[] paths) {
        queue(new PathSelectionTask(this, paths, true));
    }

    public void collapsePaths(TreePath[] paths) {
        // Unlike expandPaths, collapsing runs at once rather than being queued.
        for (int i = 0; i < paths.length; i++) {
            tree.collapsePath(paths[i]);
        }
    }

    public void selectPath(TreePath path) {
        // Scrolling after selecting keeps the selected row visible.
        tree.setSelectionPath(path);
        tree.scrollPathToVisible(path);
    }

    public void setPathChecked(TreePath path, boolean checked) {
        ((AbstractItem) ((TreeItemNode) path.getLastPathComponent()).getUserObject()).setSelected(checked);
        tree.refreshNode((TreeItemNode) path.getLastPathComponent());
    }

    public void setEditable(boolean editable) {
        tree.setEditable(editable);
    }

    public void setPathsSelected(TreePath[] paths, boolean selected) {
        for (int i = 0; i < paths.length; i++) {
            // Adds to or removes from the current selection without clearing the other selected
            // paths.
            if (selected) {
                tree.addSelectionPath(paths[i]);
            } else {
                tree.removeSelectionPath(paths[i]);
            }
        }
    }

    public void setPathsExpanded(TreePath[] paths, boolean expanded) {
        if (expanded) {
            expandPaths(paths);
        } else {
            collapsePaths(paths);
        }
    }

    public JTextPane createPane(ConfigNode item) {
        JTextPane pane = new JTextPane();
        // Every pane shares this host's single editor kit and focus listener; whether it is
        // editable follows the node's config.
        pane.setEditorKit(editorKit);
        pane.setEditable(item.getConfig().isEditable());
        pane.addFocusListener(focusListener);
        return pane;
    }

    public void valueChanged(TreeSelectionEvent event) {
        // Queues the whole current selection, not only the paths that changed.
        queue(new PathSelectionTask(this, tree.getSelectionPaths(), false));
    }

    public void stateChanged(ChangeEvent event) {
        queue(new TabChangeTask(this, event));
    }

    /** The place among the tree's top nodes of the node with the id, or -1. */
    public int indexOfNode(int id) {
        // Walks root's direct children in order, so the counter equals the child's index. With
        // keys 7, 3 and 9, indexOfNode(3) returns 1, and an id that is not found gives -1.
        Enumeration e = root.children();
        for (int i = 0; e.hasMoreElements(); i++) {
            if (((AbstractItem) ((TreeItemNode) e.nextElement()).getUserObject()).getKey() == id) {
                return i;
            }
        }
        return -1;
    }

    public void removeAt(int index) {
        // Removes a tab; tree nodes are untouched.
        tabPane.remove(index);
    }

    public int indexOfPath(TreePath path) {
        // JTree gives -1 when the path is not visible.
        return tree.getRowForPath(path);
    }

    public void clearAll() {
        tabPane.removeAll();
    }

    public void refreshAll() {
        queue(new StatusUpdateTask(this));
    }

    public void selectRow(int row) {
        // The session must be set; it is marked busy before the refresh task is queued.
        session.setBusy(true);
        queue(new RefreshNodeTask(this, row));
    }

    public void setTitleAt(int index, String title) {
        // setTitleAt and setNodeLabel queue the same kind of task.
        queue(new NameUpdateTask(this, index, title));
    }

    public void setToolTipAt(int index, String toolTip) {
        queue(new NodeDataTask(this, index, toolTip));
    }

    public void showRecord(PageItem pageItem) {
        // Opens or selects the page's tab at once, not through the queue.
        openPage(this, pageItem, true);
    }

    public void showRecordItems(PageItem pageItem, Vector items) {
        queue(new ChildrenRefreshTask(this, pageItem, items));
    }

    public void addNode(OptionNode optionNode) {
        queue(new OpenNodeTask(this, optionNode));
    }

    public void removeNode(int index) {
        tree.removeItemAt(index);
    }

    public void replaceItems(Vector items) {
        queue(new ListRebuildTask(this));
    }

    public void addItems(Vector items) {
        for (int i = 0; i < items.size(); i++) {
            addItem(this, (PageItem) items.get(i), false);
        }
    }

    public void swapNodes(int first, int second) {
        // Two moves make a swap. Moving the first node to the second's place shifts the second
        // node one step toward it, hence the plus or minus one. With A B C D, swapNodes(0, 2) runs
        // moveNode(0, 2) to give B C A D, then moveNode(1, 0) to give C B A D.
        moveNode(first, second);
        moveNode(second > first ? second - 1 : second + 1, first);
    }

    public void moveNode(int from, int to) {
        // The node is removed before it is inserted, so to counts positions in the list without
        // the moved node. Reloading the model at root fires a structure change, which redraws all
        // top nodes.
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) root.getChildAt(from);
        root.remove(from);
        root.insert(node, to);
        ((DefaultTreeModel) tree.getModel()).reload(root);
    }

    public void deleteNode(int index) {
        tree.removeNode(tree.getNodeAt(index));
    }

    public void selectNode(int index) {
        // Selects through the node's path, so the node is also scrolled into view.
        selectPath(new TreePath(tree.getNodeAt(index).getPath()));
    }

    public void insertRecord(int index, PageItem pageItem) {
        queue(new ItemAddTask(this, index));
    }

    public void setNodeLabel(int index, String label) {
        queue(new NameUpdateTask(this, index, label));
    }

    public void addNodeLabel(int index, String label) {
        queue(new NodeRefreshTask(this, index, label));
    }

    public void insertNode(int index, Item item, int position) {
        // index names a tab here, not a tree node.
        insertItem(this, index, item);
    }

    public void reset() {
        // Empties the tree under root, reloads the whole model and then closes every tab.
        root.removeAllChildren();
        ((DefaultTreeModel) tree.getModel()).reload();
        tabPane.removeAll();
    }
}
