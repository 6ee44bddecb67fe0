/*
 * Passes every action event unchanged to MainFrame.handleU, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayU implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleU(actionevent);
    }

    LxActionRelayU(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
