package app.ui.widgets;

import javax.swing.SwingUtilities;

/**
 * Shows a splash window on its own thread, then has the Swing thread close it.
 */
class DialogHost extends Thread {
    private final SplashWindow window;

    DialogHost(SplashWindow window) {
        this.window = window;
    }

    static SplashWindow windowOf(DialogHost host) {
        return host.window;
    }

    public void run() {
        window.setVisible(true);
        SwingUtilities.invokeLater(new WindowCloser(this));
    }
}
