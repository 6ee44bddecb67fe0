/*
 * Opens the directory dialog from the main frame over a temporary folder. It checks listing,
 * expanding, opening, searching, zooming, saving, filtering, refreshing, deleting after a
 * confirmation and toggling sort. A second test checks that the file tree renderer shows a
 * non-file node correctly. The helpers find buttons by their text anywhere in a container tree and
 * click them, then wait on the Swing event queue so that queued work finishes before the asserts.
 * answer polls the open windows for a confirmation dialog and presses one of its buttons.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import app.ui.MainFrameTest;
import app.ui.widgets.FileEntry;
import app.ui.widgets.GroupNode;
import app.ui.widgets.ItemTree;
import app.ui.widgets.TreeItemNode;

public class ConnectionDialogTest {

    /**
     * Recurses into every nested container and clicks every button whose text matches, so
     * duplicate labels would all fire.
     */
    private static void press(Container c, String text) {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                ((AbstractButton) child).doClick();
            else if (child instanceof Container)
                press((Container) child, text);
        }
    }

    private static void click(Container c, String text) throws Exception {
        press(c, text);
        // Waiting for an empty task lets the events queued by the click run before the caller
        // asserts.
        SwingUtilities.invokeAndWait(() -> { });
    }

    /** Clicks the button in the other party's question dialog once it shows. */
    public static void answer(String text) throws Exception {
        // Polls up to 100 times at 100 ms intervals, about ten seconds in all, and returns
        // silently if no dialog appears; the caller's asserts then decide the outcome.
        for (int i = 0; i < 100; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                // A window counts only when its first content component is a JOptionPane, and that
                // is how the question dialog is recognized.
                if (w instanceof javax.swing.JDialog && w.isShowing()
                        && ((javax.swing.JDialog) w).getContentPane().getComponent(0) instanceof javax.swing.JOptionPane) {
                    SwingUtilities.invokeLater(() -> press(w, text));
                    return;
                }
            }
            Thread.sleep(100);
        }
    }

    @Test
    public void browsesOpensEditsAndSavesFilesOfADirectory() throws Exception {
        File dir = Files.createTempDirectory("dialog").toFile();
        Files.write(new File(dir, "notes.txt").toPath(), "hello world".getBytes());
        new File(dir, ".hidden").createNewFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/inner.txt").createNewFile();

        MainFrameTest.openOverFolder("Directory...", dir);
        ConnectionDialog dialog = (ConnectionDialog) MainFrameTest.shownDialog();
        // Drains work queued while the dialog filled its tree. The expected listing leaves out
        // .hidden and puts the folder first.
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Arrays.asList("sub", "notes"), dialog.tree.getChildNames());

        TreeItemNode sub = dialog.tree.findFolderByName("sub");
        dialog.tree.expandPath(new TreePath(sub.getPath()));
        assertEquals("inner.txt", ((TreeItemNode) sub.getChildAt(0)).getName());

        dialog.tree.setSelectionPath(new TreePath(dialog.tree.findByName("notes").getPath()));
        click(dialog.getContentPane(), "Open");
        assertEquals("hello world", dialog.zoom.getText());

        dialog.searchField.setText("world");
        click(dialog.getContentPane(), "Search");
        assertEquals("world", dialog.zoom.getSelectedText());

        // At "200" the font size is 24 points, which is 12 doubled.
        dialog.zoomBox.setSelectedItem("200");
        assertEquals(24f, dialog.zoom.getFont().getSize2D(), 0.01);

        dialog.zoom.setText("new text");
        click(dialog.getContentPane(), "Save");
        assertEquals("new text", new String(Files.readAllBytes(new File(dir, "notes.txt").toPath())));

        dialog.searchField.setText("NOT");
        click(dialog.getContentPane(), "Filter");
        assertEquals(Arrays.asList("notes"), dialog.tree.getChildNames());
        click(dialog.getContentPane(), "Refresh");
        // Refresh brings back both root entries that the filter had narrowed to one.
        assertEquals(2, dialog.tree.countRootChildren());

        dialog.tree.setSelectionPath(new TreePath(dialog.tree.findByName("notes").getPath()));
        // Delete is posted to the event thread, so the blocking confirmation holds that call
        // rather than this thread, which stays free to answer it.
        SwingUtilities.invokeLater(() -> press(dialog.getContentPane(), "Delete"));
        answer("No");
        SwingUtilities.invokeAndWait(() -> { });
        // Answering No must leave the file in place.
        assertTrue(new File(dir, "notes.txt").exists());
        SwingUtilities.invokeLater(() -> press(dialog.getContentPane(), "Delete"));
        answer("Yes");
        // The pause leaves time for the work that follows Yes before the queue is drained and the
        // file is checked.
        Thread.sleep(300);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(!new File(dir, "notes.txt").exists());
        assertEquals(Arrays.asList("sub"), dialog.tree.getChildNames());

        click(dialog.getContentPane(), "Sort");
        // One click on Sort must leave the tree reporting itself as unsorted.
        assertTrue(!dialog.tree.isSorted());
        dialog.dispose();
    }

    /** The tree's one renderer draws a node that is no file with its own label and no file icon. */
    @Test
    public void aNodeThatIsNoFileShowsItsOwnLabelAfterAFile() {
        ItemTree tree = new ItemTree(new TreeItemNode(new GroupNode("root", true)));
        ImageIcon blank = new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
        // Both icons are blank 16 by 16 images, so any icon left on the label would show up as
        // non-null.
        FileTreeCellRenderer renderer = new FileTreeCellRenderer(tree, new IconSet(new ImageIcon[] {blank, blank}));
        // A file node is rendered first, so the next call shows whether its text or icon carry
        // over to a node that is not a file.
        renderer.getTreeCellRendererComponent(tree, new TreeItemNode(new FileEntry("notes", true)), false, false, true, 0, false);
        JLabel label = (JLabel) renderer.getTreeCellRendererComponent(tree, new TreeItemNode(new GroupNode("group", true)),
                false, false, true, 1, false);
        assertEquals("group", label.getText());
        assertNull(label.getIcon());
    }
}
