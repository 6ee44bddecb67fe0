/*
 * Passes every action event unchanged to MainFrame.handleR, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayR implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleR(actionevent);
    }

    LxActionRelayR(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
