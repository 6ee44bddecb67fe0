/*
 * Passes every action event unchanged to MainFrame.handleI, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayI implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleI(actionevent);
    }

    LxActionRelayI(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
