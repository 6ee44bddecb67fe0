/*
 * Passes every action event unchanged to MainFrame.handleMUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayM2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleMUpper(actionevent);
    }

    LxActionRelayM2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
