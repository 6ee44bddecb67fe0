/*
 * Passes every action event unchanged to MainFrame.handleG, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayG implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleG(actionevent);
    }

    LxActionRelayG(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
