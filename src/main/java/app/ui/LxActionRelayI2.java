/*
 * Passes every action event unchanged to MainFrame.handleIUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayI2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleIUpper(actionevent);
    }

    LxActionRelayI2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
