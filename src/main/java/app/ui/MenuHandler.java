package app.ui;

import javax.swing.SwingUtilities;

/** A menu command's work, run on the Swing thread when its item is chosen. */
abstract class MenuHandler implements Runnable {

    static void dispatch(MenuHandler handler) {
        SwingUtilities.invokeLater(handler);
    }
}
