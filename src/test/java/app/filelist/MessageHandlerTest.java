/*
 * Opens the file list screen over a temporary folder that holds a .saved list of kept names. It
 * drives the screen through its button bar: filtering, reloading, removing a kept name in the list
 * dialog, creating a note with undo and redo, saving, writing a report, resetting an edit and
 * reselecting the note. Steps run on the Swing event thread through onSwing. onSwing rethrows a
 * step's exception in the test thread and then drains whatever the step queued.
 */
package app.filelist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Vector;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

import org.junit.Test;

import app.ui.MainFrameTest;

public class MessageHandlerTest {

    /**
     * Only buttons held by the screen's button bar are searched, and every one whose text matches
     * is clicked.
     */
    private static void press(MessageHandler screen, String text) {
        Vector buttons = screen.buttonBar.getButtons();
        for (int i = 0; i < buttons.size(); i++)
            if (((AbstractButton) buttons.elementAt(i)).getText().equals(text))
                ((AbstractButton) buttons.elementAt(i)).doClick();
    }

    private static void click(MessageHandler screen, String text) throws Exception {
        onSwing(() -> press(screen, text));
    }

    private interface SwingStep {
        void run() throws Exception;
    }

    /** Runs the step on the Swing thread, as the screen's own events run (off it, it can deadlock with painting), then what it queued there. */
    private static void onSwing(SwingStep step) throws Exception {
        // The one-element array carries the exception out of the lambda, because Runnable cannot
        // throw checked exceptions and a captured local must be effectively final.
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                step.run();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null)
            throw failure[0];
        // A second empty task lets events queued by the step itself run before the caller
        // continues.
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    public void listsFiltersEditsSavesAndReopensFiles() throws Exception {
        File dir = Files.createTempDirectory("files").toFile();
        new File(dir, "docs").mkdir();
        Files.write(new File(dir, "docs/a.txt").toPath(), "x".getBytes());
        Files.write(new File(dir, "b.txt").toPath(), "text".getBytes());
        new File(dir, "empty.txt").createNewFile();
        // The kept names are listed one per line, and the screen's itemList holds them in that
        // file order.
        Files.write(new File(dir, ".saved").toPath(), Arrays.asList("b.txt", "empty.txt"));

        MainFrameTest.openOverFolder("File list...", dir);
        javax.swing.JFrame window = MainFrameTest.shown("File list");
        MessageHandler screen = (MessageHandler) window.getContentPane().getComponent(0);
        SwingUtilities.invokeAndWait(() -> { });
        // The folder is listed before the files, and the .saved file does not appear.
        assertEquals(Arrays.asList("docs", "b.txt", "empty.txt"), screen.tree.getChildNames());
        assertEquals(Arrays.asList("b.txt", "empty.txt"), screen.itemList);

        // Filter index 1 removes empty.txt, the zero-byte file, but keeps the folder and b.txt.
        onSwing(() -> screen.filterBox.setSelectedIndex(1));
        assertEquals(Arrays.asList("docs", "b.txt"), screen.tree.getChildNames());
        onSwing(() -> screen.filterBox.setSelectedIndex(0));
        assertEquals(3, screen.tree.countRootChildren());

        Files.write(new File(dir, "c.txt").toPath(), "more".getBytes());
        click(screen, "Reload");
        assertEquals(Arrays.asList("docs", "b.txt", "c.txt", "empty.txt"), screen.tree.getChildNames());
        new File(dir, "c.txt").delete();
        // Deleting c.txt and reloading again restores the three-entry listing that the later
        // asserts expect.
        click(screen, "Reload");

        // The dialog is opened with invokeLater because it blocks its caller, and the loop below
        // then polls up to 100 times, 100 ms apart, for it to show.
        SwingUtilities.invokeLater(() -> press(screen, "Kept names..."));
        ListDialog kept = null;
        for (int i = 0; i < 100 && kept == null; i++) {
            for (java.awt.Window w : java.awt.Window.getWindows())
                if (w instanceof ListDialog && w.isShowing())
                    kept = (ListDialog) w;
            Thread.sleep(100);
        }
        ListDialog shown = kept;
        // Removing the first kept name, b.txt, and closing the dialog must rewrite .saved with
        // only empty.txt and drop the name from savedNames.
        SwingUtilities.invokeAndWait(() -> {
            shown.list.setSelectedIndex(0);
            shown.removeButton.doClick();
            shown.closeButton.doClick();
        });
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(Arrays.asList("empty.txt"), Files.readAllLines(new File(dir, ".saved").toPath()));
        assertFalse(screen.savedNames.contains("b.txt"));

        click(screen, "New");
        onSwing(() -> {
            screen.titleField.setText("note");
            screen.editor.getDocument().insertString(0, "hello", null);
            // Two separate inserts let one Undo take back only " world".
            screen.editor.getDocument().insertString(5, " world", null);
        });
        click(screen, "Undo");
        assertEquals("hello", screen.editor.getText());
        click(screen, "Redo");
        assertEquals("hello world", screen.editor.getText());
        click(screen, "Save");
        assertEquals(Arrays.asList("docs", "b.txt", "empty.txt", "note"), screen.tree.getChildNames());
        assertTrue(screen.pageModel.contains("note"));

        File report = new File(dir, "report.txt");
        screen.writeReport(report);
        // The report holds a single tab-separated line for the note, with its title in the third
        // field.
        assertEquals(Arrays.asList("51\t\tnote\t\t\t"), Files.readAllLines(report.toPath()));

        onSwing(() -> screen.editor.getDocument().insertString(0, "changed ", null));
        // Reset must bring back the saved text, dropping the unsaved "changed " insertion.
        click(screen, "Reset");
        assertEquals("hello world", screen.editor.getText());

        click(screen, "New");
        assertEquals("", screen.titleField.getText() + screen.editor.getText());
        onSwing(() -> screen.tree.setSelectionPath(new TreePath(screen.tree.findByName("note").getPath())));
        assertEquals("note", screen.titleField.getText());
        assertEquals("hello world", screen.editor.getText());
        // Loading a page by selection leaves nothing to undo.
        assertFalse(screen.undoManager.canUndo());
        onSwing(window::dispose);
    }
}
