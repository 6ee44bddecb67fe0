/*
 * Passes every action event unchanged to MainFrame.handleE, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayE implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleE(actionevent);
    }

    LxActionRelayE(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
