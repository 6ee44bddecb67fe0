package app.ui;

import javax.swing.SwingUtilities;

import app.log.ErrorLogger;

/** Starts the desktop client: builds the main window on the Swing thread and shows it. */
public class Main {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                try {
                    new MainFrame(AppServices.getInstance()).setVisible(true);
                } catch (Exception e) {
                    ErrorLogger.log(e);
                    System.exit(1);
                }
            }
        });
    }
}
