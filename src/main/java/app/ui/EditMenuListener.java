/*
 * Each time the Edit menu is selected, asks the main frame to update which Edit entries are
 * enabled; cancel and deselect do nothing.
 */
package app.ui;

import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

class EditMenuListener implements MenuListener {
    public void menuCanceled(MenuEvent menuevent) {
    }

    public void menuDeselected(MenuEvent menuevent) {
    }

    public void menuSelected(MenuEvent menuevent) {
        frame.updateEditMenu(menuevent);
    }

    EditMenuListener(MainFrame mainframe) {
        super();
        frame = mainframe;
    }

    private final MainFrame frame;
}
