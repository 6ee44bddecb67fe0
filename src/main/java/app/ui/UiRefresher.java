package app.ui;

import javax.swing.SwingUtilities;

/**
 * Updates the frame's component tree to the current look and feel.
 */
class UiRefresher implements Runnable {

    private final MainFrame owner;

    UiRefresher(MainFrame owner){
        this.owner = owner;
    }

    public void run() {

        SwingUtilities.updateComponentTreeUI(owner);
    }

}
