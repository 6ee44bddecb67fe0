/*
 * Checks that the widget controls bound to an ActionKeys action follow its state and name, that
 * the tool button calls its callback's finish, and how IconButton paints with and without an
 * image. Each control is tied to the action twice: by setAction, and by being registered as a
 * property change listener. Every state change goes through setState.
 */
package app.ui.widgets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.image.BufferedImage;
import java.util.Vector;

import javax.swing.ImageIcon;

import org.junit.Test;

import app.ui.ActionKeys;

public class ActionControlsTest {

    @Test
    public void controlsFollowTheActionState() {
        ActionKeys action = new ActionKeys("Bold", null, null, null);
        // The NAME_KEY value "Bold on" is shown only while the action is selected; the
        // constructor's name "Bold" returns on NORMAL.
        action.putValue(ActionKeys.NAME_KEY, "Bold on");
        ActionCheckBoxMenuItem check = new ActionCheckBoxMenuItem();
        ActionButton button = new ActionButton();
        ModeToggleButton toggle = new ModeToggleButton();
        MenuItem item = new MenuItem();
        check.setAction(action);
        button.setAction(action);
        toggle.setAction(action);
        item.setAction(action);
        action.addPropertyChangeListener(check);
        action.addPropertyChangeListener(button);
        action.addPropertyChangeListener(toggle);
        action.addPropertyChangeListener(item);

        // SELECTED checks the check box and the toggle, shows "Bold on", and gives the toggle its
        // lowered border.
        action.setState(ActionKeys.SELECTED);
        assertTrue(check.isSelected());
        assertEquals("Bold on", check.getText());
        assertTrue(toggle.isSelected());
        assertEquals(ModeToggleButton.loweredBorderOf(toggle), toggle.getBorder());

        // DISABLED turns off all four controls. A following SELECTED does not turn the check box
        // back on, so a disabled action stays disabled until it is set to NORMAL.
        action.setState(ActionKeys.DISABLED);
        assertFalse(check.isEnabled() || button.isEnabled() || toggle.isEnabled() || item.isEnabled());
        action.setState(ActionKeys.SELECTED);
        assertFalse(check.isEnabled());

        // NORMAL enables every control again, clears the selected marks and restores the text
        // "Bold".
        action.setState(ActionKeys.NORMAL);
        assertTrue(check.isEnabled() && button.isEnabled() && toggle.isEnabled() && item.isEnabled());
        assertFalse(check.isSelected() || toggle.isSelected());
        assertEquals("Bold", check.getText());
    }

    @Test
    public void toolButtonClickFinishesTheHost() {
        StringBuilder finished = new StringBuilder();
        // Only finish records anything, so "done" appearing exactly once shows that one click
        // called it once.
        ActionToolButton tool = new ActionToolButton(new ExtendedCallback() {
            public void finish() { finished.append("done"); }
            public void setItems(Vector items) { }
            public void setPrimaryName(String s) { }
            public void setSecondaryName(String s) { }
        }, "Go", "short", "long");
        tool.button.doClick();
        assertEquals("done", finished.toString());
    }

    @Test
    public void iconButtonDrawsItsImageCentred() {
        // A 4x4 red image inside a 10x10 button is centred at offset (10 - 4) / 2 = 3, which
        // covers pixels 3 to 6. So (4, 4) must be red, while (1, 1) keeps the black of the fresh
        // output image.
        BufferedImage red = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
        Graphics g = red.getGraphics();
        g.setColor(Color.RED);
        g.fillRect(0, 0, 4, 4);
        IconButton button = new IconButton();
        button.setSize(10, 10);
        button.setIcon(new ImageIcon(red));
        BufferedImage out = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        button.paint(out.getGraphics());
        assertEquals(Color.RED.getRGB(), out.getRGB(4, 4));
        assertEquals(Color.BLACK.getRGB(), out.getRGB(1, 1));
    }

    @Test
    public void iconButtonWithoutAnImagePaintsAsAButton() {
        IconButton button = new IconButton();
        button.setSize(10, 10);
        // With no image, the centre pixel must not be black, which shows that ordinary button
        // painting filled the area.
        button.setIcon((ImageIcon) null);
        BufferedImage out = new BufferedImage(10, 10, BufferedImage.TYPE_INT_RGB);
        button.paint(out.getGraphics());
        assertTrue(out.getRGB(5, 5) != Color.BLACK.getRGB());
    }
}
