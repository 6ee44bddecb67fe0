/*
 * Passes every action event unchanged to MainFrame.handleTUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayT2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleTUpper(actionevent);
    }

    LxActionRelayT2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
