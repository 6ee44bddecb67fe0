/*
 * Passes every action event unchanged to MainFrame.handleV, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayV implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleV(actionevent);
    }

    LxActionRelayV(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
