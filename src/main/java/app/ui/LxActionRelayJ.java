/*
 * Passes every action event unchanged to MainFrame.handleJ, so that frame method can be registered
 * as an AWT ActionListener.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class LxActionRelayJ implements ActionListener {
    public void actionPerformed(ActionEvent actionevent) {
        frame.handleJ(actionevent);
    }

    LxActionRelayJ(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
