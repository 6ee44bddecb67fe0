/*
 * End-to-end tests of the main window. The window is built once per JVM on the Swing thread and
 * shared, so each test sees the state earlier tests left behind. Menu items are clicked through
 * invokeLater so that a modal dialog they open does not block the test thread. The helpers then
 * poll every 50 ms, up to 100 times, for the showing dialog, a frame with a given title, focus or
 * a status text. settle flushes queued Swing work with two empty invokeAndWait calls, and
 * EditPanelTest uses it and shownDialog too.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;

import org.junit.Test;

import app.config.UISystemProperties;
import app.state.FileStore;

public class MainFrameTest {

    /**
     * Created on first use by frame() and then reused by every test and static helper.
     */
    private static MainFrame frame;

    /** The window, built on the Swing thread as Main builds it, with its settings in a temporary folder. */
    private static MainFrame frame() throws Exception {
        if (frame == null) {
            // A fresh temporary app.home is set only when the window is first built, so ui.ser and
            // any other files under app.home belong to this run.
            System.setProperty("app.home", Files.createTempDirectory("desk").toFile().getPath());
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
        // Runs the task on the Swing thread and waits for it, so its effects can be checked right
        // after the call.
        SwingUtilities.invokeAndWait(task);
    }

    @Test
    public void windowHandsItsTreeAndTabsToTheDispatcher() throws Exception {
        MainFrame f = frame();
        // The singleton's dispatcher is a TabHost that was given the frame's own tree and tabs,
        // and the frame itself as its session.
        TabHost host = (TabHost) AppServices.getInstance().getDispatcher();
        assertSame(f.tree, host.tree);
        assertSame(f.tabs, host.tabs);
        assertSame(f, host.session);
        // an item inserted under the tree's root shows as a row
        int rows = f.tree.getRowCount();
        f.tree.insertItem(new app.ui.widgets.GroupNode("inserted", false));
        assertEquals(rows + 1, f.tree.getRowCount());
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
                // Selecting the string "18" in the size box makes the editor's font size 18 by the
                // time invokeAndWait returns.
                f.fontSizeBox.setSelectedItem("18");
            }
        });
        assertEquals(18, f.getEditor().getFont().getSize());
    }

    @Test
    public void layoutTogglesFollowTheirActions() throws Exception {
        MainFrame f = frame();
        // A selected mode state must give a horizontal preview split, and a normal view state must
        // hide the preview panel.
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
        // setText can record a removal and an insertion as separate edits, so undo repeats until
        // nothing is left to undo.
        while (f.getUndoManager().canUndo()) {
            onSwing(new UndoTask(f));
        }
        assertEquals("", f.getEditor().getDocument().getText(0, f.getEditor().getDocument().getLength()).trim());
    }

    /** The Window menu opens the session browser with its own menus, and the chat window with its panel. */
    @Test
    public void windowMenuOpensSessionsAndChat() throws Exception {
        final MainFrame f = frame();
        // Menu 3 is the Window menu. Its first item is clicked inside invokeAndWait because it
        // opens no modal dialog.
        final javax.swing.JMenu window = f.getJMenuBar().getMenu(3);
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
                // This item asks for a host in a modal dialog, so it is clicked through
                // invokeLater, and disposing that dialog cancels the prompt.
                window.getItem(1).doClick();
            }
        });
        shownDialog().dispose();
        javax.swing.JFrame chat = shown("Chat");
        assertTrue(chat.getContentPane().getComponent(0) instanceof app.chat.ControlPanel);
        chat.dispose();
        sessions.dispose();
    }

    /** Chooses the Window menu item as the user does and picks the folder in the chooser it shows. */
    public static void openOverFolder(String item, final File folder) throws Exception {
        // The chooser is the first component of the dialog's content pane. Setting the file and
        // approving run on the Swing thread together.
        choose(frame(), 3, item);
        final JFileChooser chooser = (JFileChooser) shownDialog().getContentPane().getComponent(0);
        onSwing(new Runnable() {
            public void run() {
                chooser.setSelectedFile(folder);
                chooser.approveSelection();
            }
        });
    }

    /** Window > Chat... with a wrong password: the chat window's status line shows the server's refusal. */
    @Test
    public void chatWindowShowsTheLoginError() throws Exception {
        // Starts a local FTP server over a temporary folder with user "tester" and password
        // "secret", so that "wrong" is refused.
        org.apache.ftpserver.FtpServer server = com.valvolia.api.impl.LocalFtpServer.start(
                Files.createTempDirectory("chat").toFile(), "tester", "secret");
        try {
            choose(frame(), 3, "Chat...");
            // The four prompts come one after another: host, port, user and a wrong password, each
            // entered through answer.
            for (String answer : new String[] {"127.0.0.1", "21", "tester", "wrong"}) {
                answer(answer);
            }
            javax.swing.JFrame chat = shown("Chat");
            app.chat.ControlPanel panel = (app.chat.ControlPanel) chat.getContentPane().getComponent(0);
            // Polls the panel's status for up to about five seconds. The assertion message shows
            // the last status seen if the refusal never arrives.
            for (int tries = 0; !"Authentication failed.".equals(panel.getMessage()); tries++) {
                assertTrue(panel.getMessage(), tries < 100);
                Thread.sleep(50);
            }
            chat.dispose();
        } finally {
            // The server is stopped even when an assertion fails, so the port is freed for later
            // tests.
            server.stop();
        }
    }

    /** Enters the text in the input dialog that shows and presses OK. */
    private static void answer(final String text) throws Exception {
        final javax.swing.JDialog dialog = shownDialog();
        onSwing(new Runnable() {
            public void run() {
                // The option pane is the dialog's first content component. Setting its value to OK
                // closes the dialog as pressing OK would, with the input value already set.
                javax.swing.JOptionPane pane = (javax.swing.JOptionPane) dialog.getContentPane().getComponent(0);
                pane.setInputValue(text);
                pane.setValue(javax.swing.JOptionPane.OK_OPTION);
            }
        });
    }

    public static javax.swing.JDialog shownDialog() throws Exception {
        // Sleeps before each scan so a dialog opened by an earlier invokeLater has time to show.
        // It returns the first showing JDialog that getWindows lists and fails after about five
        // seconds.
        for (int tries = 0; tries < 100; tries++) {
            Thread.sleep(50);
            for (java.awt.Window w : java.awt.Window.getWindows()) {
                if (w instanceof javax.swing.JDialog && w.isShowing()) {
                    return (javax.swing.JDialog) w;
                }
            }
        }
        throw new AssertionError("no dialog shown");
    }

    /** Chooses the menu item as the user does; the item's work may still be queued. */
    private static void choose(MainFrame f, int menu, String text) throws Exception {
        JMenu m = f.getJMenuBar().getMenu(menu);
        for (int i = 0; i < m.getItemCount(); i++) {
            // The null check skips separators, for which JMenu.getItem returns null.
            if (m.getItem(i) != null && text.equals(m.getItem(i).getText())) {
                final JMenuItem item = m.getItem(i);
                // The click is posted, not awaited, so a modal dialog the item opens can still be
                // answered from this thread.
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        item.doClick();
                    }
                });
                return;
            }
        }
        throw new AssertionError(text + " not in menu " + menu);
    }

    /**
     * The first empty task runs after events already queued, and the second runs after any events
     * those events queued.
     */
    static void settle() throws Exception {
        onSwing(new Runnable() {
            public void run() {
            }
        });
        onSwing(new Runnable() {
            public void run() {
            }
        });
    }

    /** File > New asks for a name: OK adds it as an unsaved item, Cancel adds nothing. */
    @Test
    public void newAddsTheNamedItemUnlessCancelled() throws Exception {
        MainFrame f = frame();
        int before = f.editPanel.names.size();
        // Cancel is answered first and OK second, so the list grows by exactly one and holds only
        // "new.txt".
        answerNew(f, "cancelled.txt", 1);
        answerNew(f, "new.txt", 0);
        assertEquals(before + 1, f.editPanel.names.size());
        assertTrue(f.editPanel.names.contains("new.txt"));
        assertTrue(f.dirty);
    }

    private static void answerNew(MainFrame f, final String name, final int button) throws Exception {
        choose(f, 0, "New...");
        final NodeEditDialog dialog = (NodeEditDialog) shownDialog();
        onSwing(new Runnable() {
            public void run() {
                dialog.field.setText(name);
                ((JButton) ((JPanel) dialog.getContentPane().getComponent(1)).getComponent(button)).doClick();
            }
        });
        settle();
    }

    /** With no page open, View > Open selected page shows the tree; Switch tab goes to the items while the tree is empty. */
    @Test
    public void viewCommandsSwitchTheLeftTabs() throws Exception {
        MainFrame f = frame();
        // Tab 2 is selected first, so the move to tab 0 comes from the command.
        f.tabPane.setSelectedIndex(2);
        choose(f, 2, "Open selected page");
        settle();
        assertEquals(0, f.tabPane.getSelectedIndex());
        choose(f, 2, "Switch tab");
        settle();
        assertEquals(1, f.tabPane.getSelectedIndex());
    }

    /** View > Switch focus moves the focus from the editor to the tree and back. */
    @Test
    public void switchFocusMovesBetweenEditorAndTree() throws Exception {
        final MainFrame f = frame();
        onSwing(new Runnable() {
            public void run() {
                // The frame is made visible because a component can take focus only in a showing
                // window.
                f.previewPanel.setVisible(true);
                f.tabPane.setSelectedIndex(0);
                f.setVisible(true);
                f.getFocusTarget().requestFocus();
            }
        });
        waitForFocus(f.getFocusTarget());
        choose(f, 2, "Switch focus");
        waitForFocus(f.tree);
        choose(f, 2, "Switch focus");
        waitForFocus(f.getFocusTarget());
    }

    private static void waitForFocus(java.awt.Component c) throws Exception {
        // Waits up to about five seconds for focus, since focus moves through later events.
        for (int tries = 0; !c.hasFocus(); tries++) {
            assertTrue("no focus", tries < 100);
            Thread.sleep(50);
        }
    }

    @Test
    public void helpShowsTheHelpSet() throws Exception {
        MainFrame f = frame();
        // Menu 4 is Help. The help display is hidden again after the check so it does not cover
        // later tests.
        choose(f, 4, "Help contents");
        settle();
        assertTrue(f.helpBroker.isDisplayed());
        f.helpBroker.setDisplayed(false);
    }

    /** Opening the Edit menu enables Paste only while the clipboard holds text. */
    @Test
    public void editMenuEnablesPasteByTheClipboard() throws Exception {
        final MainFrame f = frame();
        final JMenu edit = f.getJMenuBar().getMenu(1);
        // Selecting and then deselecting the menu in one task fires its menu events, which is when
        // Paste's enabled state is expected to follow the clipboard.
        f.getToolkit().getSystemClipboard().setContents(new StringSelection("text"), null);
        openAndClose(edit);
        assertTrue(edit.getItem(1).isEnabled());
        // A Transferable with no flavors leaves the clipboard without text, so Paste, item 1, must
        // be disabled.
        f.getToolkit().getSystemClipboard().setContents(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[0];
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return false;
            }

            public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
                throw new UnsupportedFlavorException(flavor);
            }
        }, null);
        openAndClose(edit);
        assertFalse(edit.getItem(1).isEnabled());
    }

    private static void openAndClose(final JMenu menu) throws Exception {
        onSwing(new Runnable() {
            public void run() {
                menu.setSelected(true);
                menu.setSelected(false);
            }
        });
    }

    public static javax.swing.JFrame shown(String title) throws Exception {
        // Unlike shownDialog, it checks before sleeping. A frame with a matching title is cast to
        // JFrame.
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
                // The editor is cleared first, so finding "pasted" shows that the paste inserted
                // it.
                f.getEditor().setText("");
                f.handlePaste(null);
            }
        });
        assertTrue(f.getEditor().getText().contains("pasted"));
    }
}
