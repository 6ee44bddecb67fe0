/*
 * Tests TabHost built directly from a DataStore, an OptionsModel bound to it and the provider of
 * the AppServices singleton, with a fresh ItemTree, a JTabbedPane and a status window that records
 * messages. host() calls init and then flushes the Swing queue, and tests flush again after each
 * call whose effects they check. app.home is pointed at a temporary folder once for the class.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.FocusAdapter;
import java.io.File;
import java.net.InetAddress;
import java.nio.file.Files;

import javax.swing.JTabbedPane;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.tree.TreePath;

import org.junit.BeforeClass;
import org.junit.Test;

import app.ui.widgets.GroupNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;
import sf.gui.core.StatusWindow;

public class TabHostTest {

    /**
     * Status window that ignores the busy flag and keeps only the last message, so a test can
     * compare it with the text the host reported.
     */
    static class Window implements StatusWindow {
        String status;

        public void setBusy(boolean busy) {
        }

        public void showStatus(String message) {
            status = message;
        }
    }

    /**
     * Replaced by each host() call, so it belongs to the host the current test uses.
     */
    private Window window;

    @BeforeClass
    public static void settingsInATemporaryFolder() throws Exception {
        File home = Files.createTempDirectory("desk").toFile();
        System.setProperty("app.home", home.getPath());
    }

    private TabHost host() throws Exception {
        DataStore store = new DataStore();
        OptionsModel options = new OptionsModel();
        options.bindStore(store);
        TabHost host = new TabHost(store, options, AppServices.getInstance().getProvider());
        ItemTree tree = new ItemTree(new TreeItemNode(new GroupNode("", true)));
        window = new Window();
        host.init(window, tree, new JTabbedPane(), null, new FocusAdapter() {
        }, new ViewState(tree));
        // Flushes any work init posted to the Swing thread before the host is handed to the test.
        flush();
        return host;
    }

    private static void flush() throws Exception {
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
    }

    @Test
    public void tabsAndRootAreTheControllersOwn() throws Exception {
        TabHost host = host();
        // The host's tab pane and tabs are the same object, and its root is the tree's root node.
        assertSame(host.tabPane, host.tabs);
        assertSame(host.tree.getRootNode(), host.root);
    }

    @Test
    public void hostLookupNamesTheNodeAndTheStatusLine() throws Exception {
        TabHost host = host();
        GroupNode group = new GroupNode("127.0.0.1", true);
        TreeItemNode node = host.tree.addNode(group);
        // The task runs on this thread and is then flushed, so any updates it posted to the Swing
        // thread have run before the checks.
        new HostLookupTask(host, "127.0.0.1", group, node).run();
        flush();
        // The expected name comes from the same reverse lookup, so the test holds whatever the
        // local resolver returns for 127.0.0.1.
        String name = InetAddress.getByName("127.0.0.1").getHostName();
        assertEquals(name, group.getLabel());
        assertEquals(name, window.status);
    }

    @Test
    public void renamingANodeAndSelectingItRecordsItInTheHistory() throws Exception {
        TabHost host = host();
        TreeItemNode node = host.tree.addNode(new GroupNode("old", true));
        // Index 0 is the only node added under the root.
        host.setNodeLabel(0, "new");
        flush();
        assertEquals("new", ((GroupNode) node.getUserObject()).getLabel());
        host.selectPaths(new TreePath[] {new TreePath(node.getPath())});
        flush();
        // Selecting one path records one entry in the history.
        assertEquals(1, host.history.getSize());
    }

    /** A tab change that comes while another holds the busy mark leaves the mark to it. */
    @Test
    public void aTabChangeWhileBusyLeavesTheHostBusy() throws Exception {
        TabHost host = host();
        // The host is marked busy before a tab change event from its own tabs, and it must still
        // be busy after the flush.
        host.setBusy(true);
        host.stateChanged(new ChangeEvent(host.tabs));
        flush();
        assertTrue(TabHost.isBusy(host));
    }
}
