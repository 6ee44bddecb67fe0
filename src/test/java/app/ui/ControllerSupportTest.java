/*
 * Unit tests of controller helpers that need no window. They cover ViewState links resolved
 * against an ItemTree, an OptionsModel that follows a DataStore through bindStore and a listener,
 * and the store's bounded list of submitted events.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import org.junit.Test;

import app.model2.PageEvent;
import app.ui.widgets.GroupNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

public class ControllerSupportTest {

    /**
     * Each call builds a new tree whose root group has an empty label, so tests share no nodes.
     */
    private static ItemTree tree() {
        return new ItemTree(new TreeItemNode(new GroupNode("", true)));
    }

    @Test
    public void viewStateFindsLinksWhileTheirNodeIsInTheTree() {
        ItemTree tree = tree();
        tree.addNode(new GroupNode("first", true));
        ViewState state = new ViewState(tree);
        // This link names the node "second", which is not yet in the tree.
        state.addLink("page", "/a", "second", NodeLocation.CONFIG, true);
        state.addLink("page", "/b", "first", NodeLocation.CONFIG, false);
        // the linked node is not open yet
        assertNull(state.findByPath("page/a"));
        tree.addNode(new GroupNode("second", true));
        // Once "second" has been added after "first", the same path resolves to index 1, so the
        // node is looked up at lookup time.
        NodeLocation byPath = state.findByPath("page/a");
        assertEquals(1, byPath.index);
        assertEquals(NodeLocation.CONFIG, byPath.kind);
        // "/b" links to "first" at index 0 and is found by target, but "/a" is not. The two links
        // also differ in their last argument, true for "/a" and false for "/b".
        assertEquals(0, state.findByTarget("/b").index);
        assertNull(state.findByTarget("/a"));
    }

    @Test
    public void optionsModelHearsTheStoreRenameAPage() {
        DataStore store = new DataStore();
        OptionsModel options = new OptionsModel();
        options.bindStore(store);
        final PropertyChangeEvent[] heard = new PropertyChangeEvent[1];
        options.addListener(new PropertyChangeListener() {
            public void propertyChange(PropertyChangeEvent e) {
                heard[0] = e;
            }
        });
        // The change made in the store reaches the options only through bindStore. The listener
        // gets the new title, and the options report title "News" and index 3.
        store.updateText(3, "News", null);
        assertEquals("News", heard[0].getNewValue());
        assertEquals("News", options.getTitle());
        assertEquals(3, options.getIndex());

        ItemTree tree = tree();
        GroupNode off = new GroupNode("off", false);
        off.setEnabled(false);
        // addNode returns the new tree node. isEnabled follows the group's enabled flag and gives
        // false for null.
        assertFalse(options.isEnabled(tree.addNode(off)));
        assertTrue(options.isEnabled(tree.addNode(new GroupNode("on", false))));
        assertFalse(options.isEnabled(null));
    }

    @Test
    public void storeKeepsNoMoreSubmittedItemsThanTheLimit() {
        DataStore store = new DataStore();
        // With a limit of 2, the third submission drops the oldest event, so "a" is gone and "b"
        // is first.
        store.submit(new PageEvent("a"), 2);
        store.submit(new PageEvent("b"), 2);
        store.submit(new PageEvent("c"), 2);
        assertEquals(2, store.getSubmitted().size());
        assertEquals("b", ((PageEvent) store.getSubmitted().get(0)).getText());
        // Submitting fills only the submitted list, and entry 0 stays null.
        assertNull(store.getEntry(0));
    }
}
