/*
 * Opens the console as the first tab of the frame's tab pane. It wraps the frame's console text
 * pane in a scroll pane, inserts and selects it at index 0, takes its title and tooltip from the
 * localized messages, and records the scroll pane on the frame. Recording it makes getConsolePane
 * non-null, and that is what makes the next Console click remove the tab.
 */
package app.ui;

import java.awt.Component;

import javax.swing.JScrollPane;

import app.log.ErrorLogger;

class AddConsoleTab implements Runnable {

    /**
     * The title key at index 0 and the tooltip key at index 1, each decoded once when the class
     * loads.
     */
    private static String[] lookupKeys = {

            decode(""),
            decode("")
    };

    private final MainFrame owner;

    AddConsoleTab(MainFrame owner){

        this.owner = owner;
    }

    /**
     * Each character is XORed with one of five fixed keys chosen by its position modulo 5, and the
     * result is interned.
     */
    private static String decode(String encoded) {

        char[] chars = encoded.toCharArray();
        int i = 0;

        while (i < chars.length) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 16;
                    break;
                case 1:
                    key = 52;
                    break;
                case 2:
                    key = 124;
                    break;
                case 3:
                    key = 75;
                    break;
                default:
                    key = 97;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
            i++;
        }

        return new String(chars).intern();
    }

    public void run() {

        try {

            Component tabComponent = MainFrame.getConsoleTextPane(owner);

            JScrollPane jScrollPane =
                    new JScrollPane(tabComponent);

            owner.tabs.add(jScrollPane, 0);

            owner.tabs.setTitleAt(0,
                    owner.messages.get(lookupKeys[0]));

            owner.tabs.setSelectedIndex(0);

            owner.tabs.setToolTipTextAt(0,
                    owner.messages.get(lookupKeys[1]));


            tabComponent.addMouseListener(owner.consoleMouseListener);

            /*
             * Scroll the scroll bar to the bottom
             */

            jScrollPane.getVerticalScrollBar().setValue(jScrollPane.getVerticalScrollBar().getMaximum());

            owner.setConsoleScrollPane(jScrollPane);

        } catch (Exception e) {

            // A failure before the last step leaves the console pane unrecorded, so the next
            // Console click tries to add the tab again.
            ErrorLogger.log(e);
        }
    }

}
