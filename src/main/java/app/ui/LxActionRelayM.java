/*
 * Passes every action event unchanged to MainFrame.handleM, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayM implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleM(actionevent);
    }

    LxActionRelayM(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
