/*
 * Passes every action event unchanged to MainFrame.handleC, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayC implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleC(actionevent);
    }

    LxActionRelayC(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
