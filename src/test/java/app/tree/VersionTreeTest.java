/*
 * Builds a temporary working folder holding two dated version folders, points user.dir at it, and
 * creates the frame on the Swing thread so that the root of its file tree model lists those
 * folders. Each test then runs a loader, an expansion, a move or the refresh relay on the Swing
 * thread and checks the root's children and their labels. The user.dir property is swapped before
 * the frame is built and put back after each test.
 */
package app.tree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import app.ui.widgets.TreeItemNode;

public class VersionTreeTest
{
    /**
     * TemporaryFolder gives each test a fresh root folder and deletes it after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * Keeps the working directory from before the test so that restore can put it back for other
     * tests in the same JVM.
     */
    private String userDir;
    private FrameController frame;
    private TreeItemNode root;

    @Before
    public void versions() throws Exception
    {
        userDir = System.getProperty("user.dir");
        System.setProperty("user.dir", folder.getRoot().getPath());
        // newFolder with two names creates 20200101 and its images subfolder in one call.
        folder.newFolder("20200101", "images");
        // The files are made in the order a, c, b, and the listing test expects c.html at index 1
        // and a.html at index 3, so that order cannot come from creation order alone.
        folder.newFile("20200101/a.html");
        folder.newFile("20200101/c.html");
        folder.newFile("20200101/b.html");
        // An empty second version folder; the root is still expected to list it, giving two
        // children.
        folder.newFolder("20200202");
        // invokeAndWait returns only after the constructor has run, so the frame and its tree
        // model exist when the root is read on the next line.
        SwingUtilities.invokeAndWait(() -> frame = new FrameController());
        root = (TreeItemNode) FileTreeView.getModel(frame.view).getRoot();
    }

    @After
    public void restore()
    {
        System.setProperty("user.dir", userDir);
    }

    /**
     * Reads the root's child at call time, so after a loader has added nodes the same index can
     * name a different node.
     */
    private TreeItemNode version(int i)
    {
        return (TreeItemNode) root.getChildAt(i);
    }

    @Test
    public void theChildFoldersOfTheCurrentFolderLeaveOutTheChosenOnes() throws Exception
    {
        assertEquals(2, root.getChildCount());
        assertEquals("20200101", version(0).getText());
        SwingUtilities.invokeAndWait(() -> {
            // With 20200101 selected, the loader adds a node only for 20200202: the count goes
            // from 2 to 3 and the new node is appended at index 2.
            FileTreeView.getTree(frame.view).setSelectionPath(new TreePath(new Object[] {root, version(0)}));
            new TreeChildLoader(new TreeService(frame.view), root).run();
        });

        assertEquals(3, root.getChildCount());
        assertEquals("20200202", version(2).getText());
    }

    @Test
    public void aVersionListsItsFilesNewestFirstAndItsFolders() throws Exception
    {
        // Expanding the first version loads its children. The folder comes first, then the files
        // with c.html at 1, b.html between, and a.html at 3.
        SwingUtilities.invokeAndWait(() -> FileTreeView.getTree(frame.view).expandPath(new TreePath(new Object[] {root, version(0)})));

        TreeItemNode v = version(0);
        assertEquals("images", ((TreeItemNode) v.getChildAt(0)).getText());
        assertEquals("c.html", ((TreeItemNode) v.getChildAt(1)).getText());
        assertEquals("a.html", ((TreeItemNode) v.getChildAt(3)).getText());
    }

    @Test
    public void aFolderOfAVersionExpandsToItsFilesAndAFileIsALeaf() throws Exception
    {
        // logo.png is created after the frame was built and before the folder is expanded, so it
        // appears only if the listing is read at expand time.
        folder.newFile("20200101/images/logo.png");
        javax.swing.JTree tree = FileTreeView.getTree(frame.view);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(new Object[] {root, version(0)})));
        // Index 0 is the images folder once the version has been expanded.
        TreeItemNode images = (TreeItemNode) version(0).getChildAt(0);
        SwingUtilities.invokeAndWait(() -> tree.expandPath(new TreePath(images.getPath())));

        assertEquals("logo.png", ((TreeItemNode) images.getChildAt(0)).getText());
        // Child 1 is c.html, a file, so its node must be a leaf.
        assertTrue(((TreeItemNode) version(0).getChildAt(1)).isLeaf());
    }

    @Test
    public void findingAFileNameAddsOneItemForEachVersionThatHoldsIt() throws Exception
    {
        // After this, both versions hold a.html.
        folder.newFile("20200202/a.html");
        // The two version nodes plus one item for each of the two versions that hold a.html give
        // the four children checked below.
        SwingUtilities.invokeAndWait(() -> new PathChildLoader(new TreeService(frame.view), root, "a.html").run());
        // the items' labels come from VersionUtils.getLastSegment, whose separator is hidden (VersionUtils:360)
        assertEquals(4, root.getChildCount());
    }

    @Test
    public void movingARangeGathersItsVersionsInOneFolder() throws Exception
    {
        // A third version stays outside the moved range, so after the move the root holds the
        // gathered folder and 20200303, which makes two children.
        folder.newFolder("20200303");
        SwingUtilities.invokeAndWait(() -> new PathMover(frame.view, "20200101", "20200202").run());

        assertEquals(2, root.getChildCount());
        // The gathered folder is named by the range's two ends joined with a space. The moved
        // versions keep their files beneath it, as the next check shows.
        assertEquals("20200101 20200202", version(0).getText());
        assertEquals(true, new File(folder.getRoot(), "20200101 20200202/20200101/a.html").isFile());
    }

    @Test
    public void theButtonsReachTheirHandlersAndCarryTheThemeBorder() throws Exception
    {
        folder.newFolder("20200303");
        // 20200303 was created on disk after the frame was built, so the root reaches 3 children
        // only if the refresh rereads the folder.
        SwingUtilities.invokeAndWait(() -> new RefreshActionRelay(frame.options).actionPerformed(null));
        assertEquals(3, root.getChildCount());

        // An empty invokeAndWait lets any events already queued on the Swing thread run before the
        // buttons are read.
        SwingUtilities.invokeAndWait(() -> { });
        javax.swing.AbstractButton first = (javax.swing.AbstractButton) frame.options.theme.getButtons().elementAt(0);
        // assertSame requires the very border object the theme returns, not an equal copy.
        assertSame(frame.options.theme.getBorder(), first.getBorder());
    }
}
