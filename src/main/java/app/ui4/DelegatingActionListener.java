package app.ui4;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class DelegatingActionListener implements ActionListener {

    private final MainWindow owner;

    DelegatingActionListener(MainWindow owner) {
        super();

        this.owner = owner;
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e) {
        owner.onFirstAction(e);
    }

}
