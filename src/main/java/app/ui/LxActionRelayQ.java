/*
 * Passes every action event unchanged to MainFrame.handleQ, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayQ implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleQ(actionevent);
    }

    LxActionRelayQ(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
