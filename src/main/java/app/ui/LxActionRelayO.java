/*
 * Passes every action event unchanged to MainFrame.handleO, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayO implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleO(actionevent);
    }

    LxActionRelayO(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
