/*
 * Passes every action event unchanged to MainFrame.handleF, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayF implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleF(actionevent);
    }

    LxActionRelayF(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
