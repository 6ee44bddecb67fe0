package app.filelist;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class ActionForwarder implements ActionListener {

    private final MessageHandler panel;

    /**
     * Constructs <code>ActionForwarder</code> from the given
     * <code>MessageHandler</code>.
     * @param panel the <code>MessageHandler</code> to forward action to
     */
    ActionForwarder(MessageHandler panel) {
        this.panel = panel;
    }

    /**
     * Forwards the performed action to the <code>MessageHandler</code>.
     * @param e the <code>ActionEvent</code>
     */
    public void actionPerformed(ActionEvent e) {
        panel.handleAction(e);
    }

}
