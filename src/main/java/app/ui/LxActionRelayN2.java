/*
 * Passes every action event unchanged to MainFrame.handleNUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayN2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleNUpper(actionevent);
    }

    LxActionRelayN2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
