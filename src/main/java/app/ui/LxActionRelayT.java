/*
 * Passes every action event unchanged to MainFrame.handleT, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayT implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleT(actionevent);
    }

    LxActionRelayT(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
