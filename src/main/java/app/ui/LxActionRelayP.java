/*
 * Passes every action event unchanged to MainFrame.handleP, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayP implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleP(actionevent);
    }

    LxActionRelayP(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
