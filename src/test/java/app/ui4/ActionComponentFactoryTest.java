/*
 * Checks that ActionComponentFactory adds a control to a toolbar or menu and ties it to its
 * action. The toggle follows the action's state, flips that state when clicked and runs the
 * action's listener once. The menu item takes the action's name and enabled state.
 */
package app.ui4;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.JToolBar;

import org.junit.Test;

import app.ui.ActionKeys;

public class ActionComponentFactoryTest {

    @Test
    public void toggleAndMenuItemFollowTheActionState() {
        // A one-element array lets the anonymous listener count its calls.
        final int[] runs = new int[1];
        ActionListener work = new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                runs[0]++;
            }
        };
        ActionComponentFactory factory = new ActionComponentFactory();
        JToolBar toolbar = new JToolBar();
        ActionKeys mode = new ActionKeys("Mode", null, null, work);
        JToggleButton toggle = factory.addToolBarToggle(toolbar, mode);
        assertSame(toggle, toolbar.getComponent(0));

        // STATE_SELECTED selects the toggle and makes getSelection return the SELECTED constant
        // itself.
        mode.setState(ActionKeys.STATE_SELECTED);
        assertTrue(toggle.isSelected());
        // the selectors compare with == against SELECTED
        assertSame(ActionKeys.SELECTED, mode.getSelection());

        // A click deselects the toggle, returns the state to NORMAL and runs the listener exactly
        // once.
        toggle.doClick();
        assertFalse(toggle.isSelected());
        assertSame(ActionKeys.NORMAL, mode.getSelection());
        assertEquals(1, runs[0]);

        JMenu menu = new JMenu("File");
        ActionKeys open = new ActionKeys("Open", null, null, work);
        JMenuItem item = factory.addMenuItem(menu, open, true);
        assertSame(item, menu.getItem(0));
        assertEquals("Open", item.getText());
        // Disabling the action disables the menu item created from it.
        open.setState(ActionKeys.DISABLED);
        assertFalse(item.isEnabled());
    }
}
