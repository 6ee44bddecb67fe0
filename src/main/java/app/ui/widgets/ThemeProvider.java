/*
 * Declares the shared styling a widget draws on: a border for each interaction state plus a panel
 * border, a plain and a text font, an icon and a Vector of items.
 */
package app.ui.widgets;

import java.awt.Font;
import java.util.Vector;

import javax.swing.ImageIcon;
import javax.swing.border.Border;

public interface ThemeProvider {
    public Vector getItems();

    public ImageIcon getIcon();

    public Border getNormalBorder();

    public Border getHoverBorder();

    public Border getPressedBorder();

    public Border getDisabledBorder();

    public Border getFocusBorder();

    public Border getSelectedBorder();

    public Border getPanelBorder();

    public Font getPlainFont();

    public Font getTextFont();
}
