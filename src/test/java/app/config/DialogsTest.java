package app.config;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.UIManager;

import org.junit.Test;

public class DialogsTest {

    /** Presses the button with the given text in the next dialog that shows. */
    public static Thread press(final String text) {
        Thread t = new Thread() {
            public void run() {
                for (int i = 0; i < 200; i++) {
                    Window[] windows = Window.getWindows();
                    for (int j = 0; j < windows.length; j++) {
                        if (windows[j] instanceof JDialog && windows[j].isShowing()) {
                            JButton b = find((Container) windows[j], text);
                            if (b != null) {
                                b.doClick();
                                return;
                            }
                        }
                    }
                    try {
                        Thread.sleep(50);
                    } catch (InterruptedException e) {
                        return;
                    }
                }
            }
        };
        t.start();
        return t;
    }

    private static JButton find(Container c, String text) {
        Component[] all = c.getComponents();
        for (int i = 0; i < all.length; i++) {
            if (all[i] instanceof JButton && text.equals(((JButton) all[i]).getText())) {
                return (JButton) all[i];
            }
            if (all[i] instanceof Container) {
                JButton b = find((Container) all[i], text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    @Test
    public void confirmTellsYesFromNo() throws Exception {
        press(UIManager.getString("OptionPane.yesButtonText"));
        assertTrue(Dialogs.confirm(null, "Delete?"));
        press(UIManager.getString("OptionPane.noButtonText"));
        assertFalse(Dialogs.confirm(null, "Delete?"));
        Thread t = press(UIManager.getString("OptionPane.okButtonText"));
        Dialogs.showError(null, "failed");
        t.join(1000);
        assertFalse(t.isAlive());
    }
}
