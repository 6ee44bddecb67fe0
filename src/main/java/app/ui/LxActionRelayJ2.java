/*
 * Passes every action event unchanged to MainFrame.handleJUpper, so that frame method can be
 * registered as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayJ2 implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleJUpper(actionevent);
    }

    LxActionRelayJ2(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
