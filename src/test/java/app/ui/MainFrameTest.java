package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.StringSelection;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.BeforeClass;
import org.junit.Test;

import app.config.UISystemProperties;
import app.state.FileStore;

public class MainFrameTest {

    @BeforeClass
    public static void settingsInATemporaryFolder() throws Exception {
        File home = Files.createTempDirectory("desk").toFile();
        System.setProperty("app.home", home.getPath());
    }

    private static MainFrame frame;

    /** The window, built on the Swing thread as Main builds it. */
    private static MainFrame frame() throws Exception {
        if (frame == null) {
            SwingUtilities.invokeAndWait(new Runnable() {
                public void run() {
                    try {
                        frame = new MainFrame(AppServices.getInstance());
                    } catch (Exception e) {
                        throw new RuntimeException(e);
                    }
                }
            });
        }
        return frame;
    }

    private static void onSwing(Runnable task) throws Exception {
        SwingUtilities.invokeAndWait(task);
    }

    @Test
    public void windowHandsItsTreeAndTabsToTheDispatcher() throws Exception {
        MainFrame f = frame();
        TabHost host = (TabHost) AppServices.getInstance().getDispatcher();
        assertSame(f.tree, host.tree);
        assertSame(f.tabs, host.tabs);
        assertSame(f, host.session);
    }

    @Test
    public void addedAddressIsSavedAndReadBackByNewSettings() throws Exception {
        MainFrame f = frame();
        onSwing(new AddRecentItemTask(f, "http://127.0.0.1/a"));
        assertTrue(f.recentList.contains("http://127.0.0.1/a"));
        // the saved settings file, read as a restarted program reads it, holds the address
        File saved = new File(System.getProperty("app.home"), "ui.ser");
        UISystemProperties read = (UISystemProperties) new FileStore(saved).load(false);
        assertTrue(read.getRecentFiles().contains("http://127.0.0.1/a"));
    }

    @Test
    public void fontSizeBoxSetsTheEditorsFontSize() throws Exception {
        final MainFrame f = frame();
        onSwing(new Runnable() {
            public void run() {
                f.fontSizeBox.setSelectedItem("18");
            }
        });
        assertEquals(18, f.getEditor().getFont().getSize());
    }

    @Test
    public void layoutTogglesFollowTheirActions() throws Exception {
        MainFrame f = frame();
        f.modeSelector.setState(ActionKeys.STATE_SELECTED);
        onSwing(new ApplyPanelLayout(f, f));
        assertEquals(JSplitPane.HORIZONTAL_SPLIT, f.previewSplitPane.getOrientation());
        f.viewSelector.setState(ActionKeys.STATE_NORMAL);
        onSwing(new TogglePanelVisibility(f, f));
        assertFalse(f.previewPanel.isVisible());
    }

    @Test
    public void undoTakesBackAnEdit() throws Exception {
        final MainFrame f = frame();
        onSwing(new Runnable() {
            public void run() {
                f.getEditor().setText("typed");
            }
        });
        assertTrue(f.getUndoManager().canUndo());
        while (f.getUndoManager().canUndo()) {
            onSwing(new UndoTask(f));
        }
        assertEquals("", f.getEditor().getDocument().getText(0, f.getEditor().getDocument().getLength()).trim());
    }

    /** The Window menu opens the session browser with its own menus, and the chat window with its panel. */
    @Test
    public void windowMenuOpensSessionsAndChat() throws Exception {
        final MainFrame f = frame();
        final javax.swing.JMenu window = f.getJMenuBar().getMenu(f.getJMenuBar().getMenuCount() - 1);
        onSwing(new Runnable() {
            public void run() {
                window.getItem(0).doClick();
            }
        });
        javax.swing.JFrame sessions = shown("Sessions");
        assertTrue(sessions.getContentPane().getComponent(0) instanceof app.ui.listeners.MainPanel);
        assertEquals("Tools", sessions.getJMenuBar().getMenu(3).getText());
        // the chat window asks for the host; cancelling it leaves the window without a login
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                window.getItem(1).doClick();
            }
        });
        javax.swing.JDialog prompt = null;
        for (int tries = 0; prompt == null; tries++) {
            assertTrue("no login prompt", tries < 100);
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing()) {
                    prompt = (javax.swing.JDialog) w;
                }
            }
        }
        prompt.dispose();
        assertTrue(shown("Chat").getContentPane().getComponent(0) instanceof app.chat.ControlPanel);
    }

    private static javax.swing.JFrame shown(String title) throws Exception {
        for (int tries = 0; tries < 100; tries++) {
            for (java.awt.Frame w : java.awt.Frame.getFrames()) {
                if (title.equals(w.getTitle()) && w.isShowing()) {
                    return (javax.swing.JFrame) w;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError(title + " not shown");
    }

    @Test
    public void pasteInsertsTheClipboardText() throws Exception {
        final MainFrame f = frame();
        f.getToolkit().getSystemClipboard().setContents(new StringSelection("pasted"), null);
        assertTrue(MainFrame.canPaste(f));
        onSwing(new Runnable() {
            public void run() {
                f.getEditor().setText("");
                f.handlePaste(null);
            }
        });
        assertTrue(f.getEditor().getText().contains("pasted"));
    }
}
