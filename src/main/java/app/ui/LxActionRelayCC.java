/*
 * Passes every action event unchanged to MainFrame.handleCUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayCC implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleCUpper(actionevent);
    }

    LxActionRelayCC(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
