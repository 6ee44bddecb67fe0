/*
 * Passes every action event unchanged to MainFrame.handleFUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayF2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleFUpper(actionevent);
    }

    LxActionRelayF2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
