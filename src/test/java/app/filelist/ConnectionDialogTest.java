package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import app.ui.widgets.TreeItemNode;

public class ConnectionDialogTest {

    private static void click(Container c, String text) throws Exception {
        for (Component child : c.getComponents()) {
            if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText()))
                ((AbstractButton) child).doClick();
            else if (child instanceof Container)
                click((Container) child, text);
        }
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void browsesOpensEditsAndSavesFilesOfADirectory() throws Exception {
        File dir = Files.createTempDirectory("dialog").toFile();
        Files.write(new File(dir, "notes.txt").toPath(), "hello world".getBytes());
        new File(dir, ".hidden").createNewFile();
        new File(dir, "sub").mkdir();
        new File(dir, "sub/inner.txt").createNewFile();

        ConnectionDialog dialog = new ConnectionDialog(null, dir.getPath());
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

        dialog.zoomBox.setSelectedItem("200");
        assertEquals(24f, dialog.zoom.getFont().getSize2D(), 0.01);

        dialog.zoom.setText("new text");
        click(dialog.getContentPane(), "Save");
        assertEquals("new text", new String(Files.readAllBytes(new File(dir, "notes.txt").toPath())));

        dialog.searchField.setText("NOT");
        click(dialog.getContentPane(), "Filter");
        assertEquals(Arrays.asList("notes"), dialog.tree.getChildNames());
        click(dialog.getContentPane(), "Refresh");
        assertEquals(2, dialog.tree.countRootChildren());

        click(dialog.getContentPane(), "Sort");
        assertTrue(!dialog.tree.isSorted());
        dialog.dispose();
    }
}
