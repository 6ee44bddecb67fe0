package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

import javax.swing.AbstractAction;

/** An action that hands its events on to the listeners added to it. */
public class ButtonAction extends AbstractAction {

    private final Vector listeners = new Vector();

    public void addListener(ActionListener l) {
        listeners.add(l);
    }

    public void removeListener(ActionListener l) {
        listeners.remove(l);
    }

    public void actionPerformed(ActionEvent e) {
        Object[] all = listeners.toArray();
        for (int i = 0; i < all.length; i++) {
            ((ActionListener) all[i]).actionPerformed(e);
        }
    }
}
