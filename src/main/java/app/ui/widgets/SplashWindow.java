/*
 * Builds a fixed-size splash window holding a logo label and a message label on a white panel,
 * centred on the screen with a wait cursor. Subclasses supply showMessage and dismiss.
 * startLoading hands the window to a DialogHost and starts it, and WindowCloser later calls
 * dismiss followed by dispose through that host.
 */
package app.ui.widgets;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.border.BevelBorder;
import javax.swing.border.Border;

public abstract class SplashWindow extends JWindow {
    private static String[] labels;
    JLabel messageLabel = null;
    JPanel splashPanel = new JPanel();

    static {
        // Both labels entries are decoded once at class load with the same key and serve as the
        // BorderLayout constraint names for the logo and message labels.
        String[] stringArray = new String[2];
        // each character is XOR-ed with a five-value rotating key
        char[] cArray = "".toCharArray();
        int n = 0;
        if (cArray.length > 0)
        do {
            int key;
            switch (n % 5) {
                case 0: {
                    key = 65;
                    break;
                }
                case 1: {
                    key = 64;
                    break;
                }
                case 2: {
                    key = 50;
                    break;
                }
                case 3: {
                    key = 91;
                    break;
                }
                default: {
                    key = 69;
                    break;
                }
            }
            cArray[n] = (char)(cArray[n] ^ key);
            ++n;
        } while (n < cArray.length);
        stringArray[0] = new String(cArray).intern();
        // Second entry, decoded by the same routine as the first.
        char[] cArray2 = "".toCharArray();
        int n2 = 0;
        if (cArray2.length > 0)
        do {
            int key;
            switch (n2 % 5) {
                case 0: {
                    key = 65;
                    break;
                }
                case 1: {
                    key = 64;
                    break;
                }
                case 2: {
                    key = 50;
                    break;
                }
                case 3: {
                    key = 91;
                    break;
                }
                default: {
                    key = 69;
                    break;
                }
            }
            cArray2[n2] = (char)(cArray2[n2] ^ key);
            ++n2;
        } while (n2 < cArray2.length);
        stringArray[1] = new String(cArray2).intern();
        labels = stringArray;
    }

    public SplashWindow(String message, ImageIcon logo) {
        this.splashPanel.setLayout(new BorderLayout());
        Border outerBorder = BorderFactory.createBevelBorder(BevelBorder.RAISED);
        Border innerBorder = BorderFactory.createEtchedBorder();
        Border compound = BorderFactory.createCompoundBorder(outerBorder, innerBorder);
        this.splashPanel.setBorder(outerBorder);
        JComponent logoLabel = new JLabel(logo, SwingConstants.CENTER);
        // labels[0] and labels[1] must be BorderLayout constraint strings, or add rejects them
        // with an IllegalArgumentException.
        this.splashPanel.add(labels[0], logoLabel);
        this.messageLabel = new JLabel(message, SwingConstants.CENTER);
        this.splashPanel.add(labels[1], this.messageLabel);
        this.splashPanel.setBackground(Color.white);
        this.messageLabel.setBackground(Color.white);
        logoLabel.setBackground(Color.white);
        this.setContentPane(this.splashPanel);
        this.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // Size is set before centring because the location is computed from getSize; on a
        // 1920x1080 screen, for example, the window lands at (884, 491).
        this.setSize(152, 98);
        int screenWidth = Toolkit.getDefaultToolkit().getScreenSize().width;
        int screenHeight = Toolkit.getDefaultToolkit().getScreenSize().height;
        this.setLocation(screenWidth / 2 - this.getSize().width / 2, screenHeight / 2 - this.getSize().height / 2);
    }

    /**
     * Subclass hook for updating the message; the meaning of the boolean is left to the
     * implementation.
     */
    public abstract void showMessage(String message, boolean state);

    /**
     * Called by WindowCloser before dispose.
     */
    public abstract void dismiss();

    public void startLoading() {
        // Each call creates and starts a new DialogHost around this window.
        DialogHost dialogHost = new DialogHost(this);
        dialogHost.start();
    }
}
