/*
 * Tests how the main panel is wired together: its item tree, saving and reopening a session file,
 * applying selections and accounts, the content tab, and the toolbar and menu commands. Each test
 * gets a new panel built on the Swing thread. The swing helper runs a step there and then flushes
 * once more, so that work the step posts with invokeLater also finishes before the assertions read
 * the panel. The runnable tasks under test (FileOpener, NodeLoader, PageLoader, StatusUpdater,
 * ResultUpdater and the tab tasks) are run like events, and the tests check how each one changes
 * the item list, the holders and the views.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.SwingUtilities;
import javax.swing.event.MenuEvent;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.model.Account;
import app.settings.Node;
import app.settings.Selection;
import app.settings.SettingsProxy;

public class MainPanelTest
{
    /**
     * Gives each test its own directory for the saved session file, and removes it afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private MainPanel panel;

    @Before
    public void open() throws Exception
    {
        SwingUtilities.invokeAndWait(() -> panel = new MainPanel());
        // Lets any work the constructor posted to the Swing queue run before a test starts.
        flush();
    }

    /** Runs on the Swing thread and waits for what it posts there */
    private void swing(Runnable r) throws Exception
    {
        SwingUtilities.invokeAndWait(r);
        flush();
    }

    private void flush() throws Exception
    {
        // An empty task queued behind whatever the previous step posted. invokeAndWait returns
        // only after everything ahead of it in the queue has run, but tasks posted by those tasks
        // can still be pending.
        SwingUtilities.invokeAndWait(() -> { });
    }

    private static Selection selection(String alias, String user, String key)
    {
        // Only alias, user name and key are set, since those are the fields the tests check; every
        // other field keeps its default.
        Selection s = new Selection();
        s.setAlias(alias);
        s.setUserName(user);
        s.setKey(key);
        return s;
    }

    @Test
    public void theItemTreeIsBuiltWithItsRendererAndExpansionLoader()
    {
        // The tree must be the scroll pane's view, draw with a TreeRenderer, and have the panel's
        // expansion loader as its first expansion listener.
        assertSame(panel.tree, panel.scrollPane.getViewport().getView());
        assertTrue(panel.tree.getCellRenderer() instanceof TreeRenderer);
        assertSame(panel.treeExpansionLoader, panel.tree.getTreeExpansionListeners()[0]);
    }

    @Test
    public void aSavedSessionFileOpensAsTheTree() throws Exception
    {
        // The path later becomes the label of the opened session node, so the assertions compare
        // against it.
        String path = new File(folder.getRoot(), "work.ses").getPath();
        swing(() -> {
            panel.itemList.addItem(new SettingsProxy(selection("first", "ann", "k1"), new Node()));
            panel.itemList.addItem(new SettingsProxy(selection("second", "bob", "k2"), new Node()));
            // saveTree throws checked exceptions, so they are wrapped to fit a Runnable. The list
            // is emptied after saving, so the count checked after opening comes only from the
            // file.
            try { panel.saveTree(null, path); } catch (Exception e) { throw new RuntimeException(e); }
            panel.itemList.removeAllItems();
        });
        // After opening, both items must come back in their saved order, the tree root must have
        // two children, and the path must label both the node holder's selection and the panel
        // settings' secondary.
        swing(new FileOpener(panel, panel, path));

        assertEquals(2, panel.itemList.getItemCount());
        assertEquals("bob", panel.itemList.getItemAt(1).getPrimary().getUserName());
        assertEquals(2, panel.tree.getRootNode().getChildCount());
        assertEquals(path, ((Node) MainPanel.getNodeHolder(panel).getSelectedItem()).getLabel());
        assertEquals(path, panel.settings.getSecondary().getLabel());
    }

    @Test
    public void activatingASelectionAppliesItsKeyAndUserAndListsIt() throws Exception
    {
        Selection chosen = selection("first", "ann", "k1");
        // After NodeLoader runs, the current and entered keys are both k1, and the list holds the
        // same Selection instance. The selection holder selects that instance, and its label is
        // set to "0".
        swing(new NodeLoader(panel, panel, chosen));

        assertEquals("k1", MainPanel.getCurrentKey(panel));
        assertEquals("k1", MainPanel.getEnteredKey(panel));
        assertEquals(1, panel.itemList.getItemCount());
        assertSame(chosen, panel.itemList.getItemAt(0).getPrimary());
        assertSame(chosen, MainPanel.getSelectionHolder(panel).getSelectedItem());
        assertEquals("0", chosen.getLabel());
    }

    @Test
    public void anAccountBecomesTheActiveSelection() throws Exception
    {
        // Only the user name and the boolean argument are given; note and primaryEntry are set on
        // the account's fields directly.
        Account account = new Account("carol", null, null, null, true, null);
        account.note = "call back";
        account.primaryEntry = "room 4";
        // The key is applied first, so the selection built from the account takes k9 as its key.
        swing(() -> panel.applyKey("k9", true));
        swing(new PageLoader(panel, panel, account));

        Selection made = panel.itemList.getItemAt(0).getPrimary();
        assertEquals("carol", made.getUserName());
        assertEquals("call back", made.getNote());
        assertEquals("k9", made.getKey());
        assertEquals("room 4", made.getEntries().elementAt(0));
    }

    @Test
    public void recordingListsTheSelectionAndAppendingAddsTheNode() throws Exception
    {
        Selection chosen = selection("first", "ann", "k1");
        Node appended = new Node();
        // both tasks then stop at their hidden lookup key (StatusUpdater:24, ResultUpdater:20)
        SwingUtilities.invokeLater(new StatusUpdater(panel, chosen, new Node()));
        // Both tasks are queued rather than run with swing, so they run as separate events in
        // order, and the single flush below waits for both.
        SwingUtilities.invokeLater(new ResultUpdater(panel, new SettingsProxy(chosen, appended)));
        flush();

        // One selection is recorded, the list's first item holds the chosen Selection, and the
        // appended node is the node holder's first element.
        assertEquals(1, MainPanel.getSelectionHolder(panel).getCount());
        assertSame(chosen, panel.itemList.getItemAt(0).getPrimary());
        assertSame(appended, MainPanel.getNodeHolder(panel).getElementAt(0));
    }

    @Test
    public void theContentTabShowsTheChosenEntryAndClosingAndResettingEmptyTheViews() throws Exception
    {
        // each task then stops at its hidden title key (SelectTabTask:23, CloseTabTask:25, ResetTabTask:22)
        swing(() -> panel.itemList.addItem(new SettingsProxy(selection("first", "ann", "k1"), new Node())));
        // Adding an item updates the content view with its alias, user and key separated by tabs.
        assertTrue(MainPanel.getContentView(panel).getText().contains("first\tann\tk1"));
        swing(() -> panel.refreshView());
        // After refreshView the source model's root has one child for the single listed item.
        assertEquals(1, MainPanel.getSourceModel(panel).getChildCount(MainPanel.getSourceModel(panel).getRoot()));

        SwingUtilities.invokeLater(new CloseTabTask(panel));
        // Close and reset are queued in that order. Afterwards the content view is empty and the
        // source model's root has no children.
        SwingUtilities.invokeLater(new ResetTabTask(panel));
        flush();
        assertEquals("", MainPanel.getContentView(panel).getText());
        assertEquals(0, MainPanel.getSourceModel(panel).getChildCount(MainPanel.getSourceModel(panel).getRoot()));
    }

    @Test
    public void commandsReachThePanelAndTheToolsTabCloses() throws Exception
    {
        JButton close = new JButton("Close tools");
        // The event's source is a button and its command is "Close tools". Afterwards the tools
        // host is no longer in the tabbed pane, so indexOfComponent returns -1.
        swing(() -> new ToolbarActionListener(panel).actionPerformed(new ActionEvent(close, 0, "Close tools")));
        assertEquals(-1, panel.tabbedPane.indexOfComponent(panel.toolbarHost));

        swing(() -> panel.itemList.addItem(new SettingsProxy(selection("x", "y", "z"), new Node())));
        // The delete listener is called with a null event here, and it removes the single listed
        // item.
        swing(() -> new PanelDeleteListener(panel).actionPerformed(null));
        assertEquals(0, panel.itemList.getItemCount());
        // With the list empty, selecting the File menu leaves the Save Tree item disabled.
        swing(() -> new MenuSelectionListener(panel).menuSelected(new MenuEvent(panel.fileMenu)));
        assertFalse(panel.saveTreeItem.isEnabled());
    }
}
