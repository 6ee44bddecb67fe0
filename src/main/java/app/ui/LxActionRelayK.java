/*
 * Passes every action event unchanged to MainFrame.handleK, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayK implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleK(actionevent);
    }

    LxActionRelayK(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
