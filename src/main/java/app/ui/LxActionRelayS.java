/*
 * Passes every action event unchanged to MainFrame.handleS, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayS implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleS(actionevent);
    }

    LxActionRelayS(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
