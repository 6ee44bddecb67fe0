/*
 * Passes every action event unchanged to MainFrame.handleAUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayAA implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleAUpper(actionevent);
    }

    LxActionRelayAA(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
