/*
 * Empties the console's text if the console tab is open. It reaches through the recorded scroll
 * pane to the text pane inside it.
 */
package app.ui;

import java.awt.Container;

import javax.swing.JTextPane;
import javax.swing.JViewport;

import app.log.ErrorLogger;

/**
 * Clears the text pane.
 */
class ClearConsole implements Runnable {

    private final MainFrame owner;

    ClearConsole(MainFrame owner){
        this.owner = owner;
    }

    public void run() {

        try {

            Container scrollpane = owner.getConsolePane();

            if (scrollpane == null) {
                return;
            }

            // The scroll pane's first child is taken as its viewport, and the viewport's first
            // child as the text pane.
            JViewport viewport = (JViewport) scrollpane.getComponent(0);

            final JTextPane tp = (JTextPane) viewport.getComponent(0);

            tp.setText("");

        } catch (Exception e) {

            ErrorLogger.log(e);
        }
    }
}
