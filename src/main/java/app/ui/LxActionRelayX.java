/*
 * Passes every action event unchanged to MainFrame.handleX, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayX implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleX(actionevent);
    }

    LxActionRelayX(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
