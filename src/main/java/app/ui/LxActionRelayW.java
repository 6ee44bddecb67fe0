/*
 * Passes every action event unchanged to MainFrame.handleW, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayW implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleW(actionevent);
    }

    LxActionRelayW(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
