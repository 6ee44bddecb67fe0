package app.ui4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class CancelActionListener implements ActionListener {

    private final PathChooser owner;

    CancelActionListener(PathChooser owner) {
        // just delegate the calls
        super();
        this.owner = owner;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        // just delegate the calls
        owner.onCancel(e);
    }

}
