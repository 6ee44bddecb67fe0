/*
 * Tests ItemTree, a tree of TreeItemNode rows under a root item. The tests cover the order of
 * inserted entries, selection by key and by mouse, lookup and removal by id and name, and the row
 * layout of value items. Each test starts from a new tree built by tree(), and names flattens the
 * root's child names into one comma-separated string for comparison.
 */
package app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;

import org.junit.Test;

public class ItemTreeTest {

    private static ItemTree tree() {
        return new ItemTree(new TreeItemNode(new RootItem("root", false)));
    }

    private static String names(ItemTree tree) {
        return String.join(",", tree.getChildNames());
    }

    @Test
    public void sortsFoldersBeforeFilesByName() {
        ItemTree tree = tree();
        // In flat mode, entries built with false come first, then those built with true, and each
        // group is sorted by name without regard to case. So alpha comes before Zeta, and a.txt
        // before b.txt.
        tree.setFlat(true);
        tree.insertItem(new FileEntry("b.txt", true), true);
        tree.insertItem(new FileEntry("Zeta", false), true);
        tree.insertItem(new FileEntry("a.txt", true), true);
        tree.insertItem(new FileEntry("alpha", false), true);
        assertEquals("alpha,Zeta,a.txt,b.txt", names(tree));

        TreeItemNode folder = tree.findFolderByName("Zeta");
        tree.addNode(folder, new FileEntry("inner.txt", true), true);
        // Inside the folder the same rule applies, so sub comes first even though it was added
        // after inner.txt.
        tree.addNode(folder, new FileEntry("sub", false), true);
        assertEquals("sub", folder.getChildAt(0).toString());
        // findByPath follows a folder name and then a child name, and returns null when the folder
        // does not exist.
        assertEquals("inner.txt", tree.findByPath("Zeta", "inner.txt").getName());
        assertNull(tree.findByPath("Missing", "inner.txt"));
    }

    @Test
    public void selectedNodeFollowsKeysAndClicks() {
        ItemTree tree = tree();
        tree.setRootVisible(false);
        TreeItemNode first = tree.insertItem(new FileEntry("first", true));
        TreeItemNode second = tree.insertItem(new FileEntry("second", true));
        tree.setSelectionRow(0);
        // Starting from row 0, the selectNext action moves the selection to the second item.
        tree.getActionMap().get("selectNext").actionPerformed(new ActionEvent(tree, ActionEvent.ACTION_PERFORMED, "selectNext"));
        assertSame(second, tree.getSelectedNode());

        TreeItemNode[] shown = new TreeItemNode[1];
        tree.setPopupListener((source, e, node) -> shown[0] = node);
        Rectangle row = tree.getRowBounds(0);
        // A right-button press two pixels inside row 0 passes the first node to the popup listener
        // and also makes it the selected node, replacing second.
        tree.processMouseEvent(new MouseEvent(tree, MouseEvent.MOUSE_PRESSED, 0, InputEvent.BUTTON3_DOWN_MASK,
                row.x + 2, row.y + 2, 1, true, MouseEvent.BUTTON3));
        assertSame(first, shown[0]);
        assertSame(first, tree.getSelectedNode());
    }

    @Test
    public void addsFindsAndRemovesItems() {
        ItemTree tree = tree();
        FileEntry first = new FileEntry("first", true);
        FileEntry second = new FileEntry("second", true);
        tree.addNode(first);
        TreeItemNode node = tree.addNode(second);

        // addNode appends, so the second node added is at index 1.
        assertSame(node, tree.getNodeAt(1));
        assertSame(second, tree.getItemAt(second.getId()));
        assertSame(first, tree.getItemNamed("first"));

        // removeItemAt returns the removed item's name; afterwards the removed node reports an
        // empty name and only first remains.
        assertEquals("second", tree.removeItemAt(second.getId()));
        assertEquals("first", names(tree));
        assertEquals("", node.getName());

        tree.clearChildren();
        assertEquals(0, tree.countRootChildren());
    }

    @Test
    public void showsItemsOfOneKeyOnRowsOfTheirOwn() {
        ItemTree tree = tree();
        tree.setRootVisible(false);
        // Two value items are laid out on separate rows, so row 1 starts lower than row 0.
        tree.insertItem(new ValueItem("front desk", true));
        tree.insertItem(new ValueItem("night shift", true));
        assertTrue(tree.getRowBounds(1).y > tree.getRowBounds(0).y);
    }
}
