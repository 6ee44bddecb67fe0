/*
 * Passes every action event unchanged to MainFrame.handleZ, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayZ implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleZ(actionevent);
    }

    LxActionRelayZ(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
