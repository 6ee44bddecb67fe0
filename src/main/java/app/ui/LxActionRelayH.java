/*
 * Passes every action event unchanged to MainFrame.handleH, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayH implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleH(actionevent);
    }

    LxActionRelayH(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
