/*
 * Forwards the OK button's click to PathChooser.onOk, which closes the window and passes the path
 * field's text on.
 */
package app.ui4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class OkActionListener implements ActionListener {

    private final PathChooser owner;

    OkActionListener(PathChooser owner) {
        super();

        this.owner = owner;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        owner.onOk(e);
    }

}
