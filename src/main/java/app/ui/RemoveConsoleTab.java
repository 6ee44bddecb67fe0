/*
 * Tears down the console tab on the Swing thread. It takes the text pane out of the console scroll
 * pane, detaches the pane from the frame, removes the frame's mouse listener from it, clears its
 * text and removes tab 0. Actions are updated only when an event started the removal; failures are
 * logged.
 */
package app.ui;

import java.awt.Container;
import java.awt.event.ActionEvent;

import javax.swing.JTextPane;
import javax.swing.JViewport;

import app.ui.ActionKeys;
import app.log.ErrorLogger;

/**
 * Clears and removes the console tab, then updates the actions if an event was given.
 */
class RemoveConsoleTab implements Runnable {

    private final ActionEvent event;

    private final MainFrame owner;

    RemoveConsoleTab(MainFrame owner, ActionEvent evt){
        this.owner = owner;
        this.event = evt;
    }

    public void run() {

        try {

            Container scrollpane = owner.getConsolePane();

            if (scrollpane != null) {

                // The first child is taken as the viewport and its first child as the console's
                // text pane; any other layout throws ClassCastException, which the catch logs.
                JViewport viewport = (JViewport) scrollpane.getComponent(0);

                final JTextPane tp = (JTextPane) viewport.getComponent(0);

                owner.setConsoleScrollPane(null);

                tp.removeMouseListener(owner.consoleMouseListener);

                tp.setText("");

                owner.tabs.remove(0);
            }

            if (event == null) {
                return;
            }

            owner.actionManager.update(ActionKeys.CONSOLE);

        } catch (Exception e) {

            ErrorLogger.log(e);
        }
    }

}
