/*
 * Drives the edit panel of one MainFrame that all tests share, built once on the Swing thread
 * after app.home is pointed at a temporary folder. Open, select and close tasks run through
 * invokeAndWait, and the tests then read the panel's name list, its selection and the editor text.
 * Delete asks for confirmation in a modal dialog that is answered from the test thread by the
 * localized Yes or No button text, and MainFrameTest.settle then lets the queued work finish.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

import org.junit.BeforeClass;
import org.junit.Test;

import app.filelist.ConnectionDialogTest;

public class EditPanelTest {

    private static MainFrame frame;
    private static File home;

    @BeforeClass
    public static void window() throws Exception {
        // The test files are written into the same folder that app.home names.
        home = Files.createTempDirectory("desk").toFile();
        System.setProperty("app.home", home.getPath());
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                // A constructor exception is wrapped unchecked so that invokeAndWait reports it as
                // an InvocationTargetException and the class setup fails.
                try {
                    frame = new MainFrame(AppServices.getInstance());
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });
    }

    /**
     * Builds the raw Vector of path strings that the item tasks take.
     */
    private static Vector names(File... files) {
        Vector v = new Vector();
        for (int i = 0; i < files.length; i++) {
            v.add(files[i].getPath());
        }
        return v;
    }

    @Test
    public void openedItemsAreListedSelectedAndShownInThePreview() throws Exception {
        File a = new File(home, "a.html");
        Files.write(a.toPath(), "<p>alpha</p>".getBytes());
        // After the open, the path is listed and the editor shows the file's text.
        SwingUtilities.invokeAndWait(new OpenItemsTask(frame, false, names(a), frame.editPanel));
        assertTrue(frame.editPanel.names.contains(a.getPath()));
        assertTrue(frame.getEditor().getText().contains("alpha"));

        SwingUtilities.invokeAndWait(new SelectItemTask(frame, true, a.getPath(), frame.editPanel));
        assertEquals(a.getPath(), frame.editPanel.list.getSelectedValue());

        // The file is rewritten on disk before the close, so the check for "beta" shows that the
        // editor's text after closing comes from the disk, not from the copy read at open.
        Files.write(a.toPath(), "<p>beta</p>".getBytes());
        SwingUtilities.invokeAndWait(new CloseItemTask(frame, false, a.getPath(), frame.editPanel));
        assertFalse(frame.editPanel.names.contains(a.getPath()));
        assertTrue(frame.getEditor().getText().contains("beta"));
    }

    @Test
    public void removeAsksFirstAndKeepsTheItemsWhenCancelled() throws Exception {
        final File b = new File(home, "b.html");
        Files.write(b.toPath(), "<p>b</p>".getBytes());
        SwingUtilities.invokeAndWait(new OpenItemsTask(frame, true, names(b), frame.editPanel));
        SwingUtilities.invokeAndWait(new SelectItemTask(frame, true, b.getPath(), frame.editPanel));
        frame.setSaved(true);

        // Posted with invokeLater because the confirmation dialog is modal: invokeAndWait would
        // block this thread, which must answer the dialog.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.handleDelete(null);
            }
        });
        // Answering No must keep the item. The Yes answer below removes it and marks the frame
        // dirty.
        ConnectionDialogTest.answer(UIManager.getString("OptionPane.noButtonText"));
        MainFrameTest.settle();
        assertTrue(frame.editPanel.names.contains(b.getPath()));

        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                frame.handleDelete(null);
            }
        });
        ConnectionDialogTest.answer(UIManager.getString("OptionPane.yesButtonText"));
        MainFrameTest.settle();
        assertFalse(frame.editPanel.names.contains(b.getPath()));
        assertTrue(frame.dirty);
    }

    @Test
    public void saveWritesTheEditedItemBack() throws Exception {
        File c = new File(home, "c.txt");
        Files.write(c.toPath(), "one".getBytes());
        SwingUtilities.invokeAndWait(new OpenItemsTask(frame, false, names(c), frame.editPanel));
        // Editing, marking as unsaved and saving run in one Swing task, so no other event comes
        // between them. Afterwards the file holds "two" and dirty is cleared.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
                frame.getEditor().setText("two");
                frame.setSaved(false);
                frame.handleSave(null);
            }
        });
        assertTrue(new String(Files.readAllBytes(c.toPath())).contains("two"));
        assertFalse(frame.dirty);
    }
}
