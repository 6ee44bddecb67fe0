/*
 * Passes every action event unchanged to MainFrame.handleB, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayB implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleB(actionevent);
    }

    LxActionRelayB(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
