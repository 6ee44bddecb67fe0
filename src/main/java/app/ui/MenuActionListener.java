/*
 * Ignores the ActionEvent itself and calls the static MenuHandler.dispatch with the stored handler
 * each time the action fires.
 */
package app.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MenuActionListener
implements ActionListener {
    private final MenuHandler target;

    MenuActionListener(MenuHandler menuHandler) {
        this.target = menuHandler;
    }

    public void actionPerformed(ActionEvent e) {
        MenuHandler.dispatch(this.target);
    }
}
