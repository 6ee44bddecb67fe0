/*
 * Passes every action event unchanged to MainFrame.handleN, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayN implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleN(actionevent);
    }

    LxActionRelayN(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
