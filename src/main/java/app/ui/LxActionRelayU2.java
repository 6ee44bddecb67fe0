/*
 * Passes every action event unchanged to MainFrame.handleUUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayU2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleUUpper(actionevent);
    }

    LxActionRelayU2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
