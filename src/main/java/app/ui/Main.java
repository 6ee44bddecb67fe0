package app.ui;

import javax.swing.SwingUtilities;

import app.config.Services;
import app.log.ErrorLogger;

/** Starts the desktop client: builds the main window on the Swing thread and shows it,
 * then loads the key pair from the key file in the settings directory. */
public class Main {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new MainFrame(AppServices.getInstance()).setVisible(true);
                    String directory = Services.getInstance().getDirectory().getPath();
                    new Thread(new KeyPairLoader(new KeyFileSource(directory, "keys.ser"))).start();
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    System.exit(1);
                }
            }
        });
    }
}
