/*
 * Passes every action event unchanged to MainFrame.handleA, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayA implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleA(actionevent);
    }

    LxActionRelayA(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
