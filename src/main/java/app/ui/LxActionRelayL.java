/*
 * Passes every action event unchanged to MainFrame.handleL, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayL implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleL(actionevent);
    }

    LxActionRelayL(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
