package app.ui.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JButton;

import security.digest.AppFlags;

/**
 * Once setIcon(ImageIcon) has been called with an image, paint draws only the image and skips the
 * normal button painting.
 */
public class IconButton extends JButton {
    private boolean iconSet = false;
    private ImageIcon icon = null;
    private Color background = null;
    public IconButton() {
        super();
    }
    /**
     * This overloads JButton.setIcon(Icon); only arguments typed as ImageIcon reach it.
     */
    public void setIcon(ImageIcon icon) {
        iconSet = true;
        this.icon = icon;
    }

    public void setBackgroundColor(Color c){
        background = c;
    }
    public void paint(Graphics g) {
        boolean test = AppFlags.flag;
        if (icon != null && (test || iconSet)) {
            int h, w;
            w = icon.getIconWidth();
            h = icon.getIconHeight();
            Dimension size = getSize();
            int x = 0;
            int y = 0;
            // Centres the image when the button is larger, for example a 40-wide button with a
            // 16-wide icon gives x=12. A larger icon is scaled to the button size, for example
            // 32x32 in a 20x40 button is drawn at 20x32.
            if (test || (size.width > w)) {
                // center
                x = (size.width - w) /2;
            }
            if (test || (size.height > h)) {
                //center
                y = (size.height - h) /2;
            }
            // clip the drawn size to the button size
            int drawWidth = w > size.width ? size.width : w;
            int drawHeight = h > size.height ? size.height : h;

            //axis, actual image size, scaling, background color,
            if (test || background != null) {
                // The background colour shows through transparent pixels.
                g.drawImage(icon.getImage(), x, y, drawWidth, drawHeight, background, this);
            } else {
                g.drawImage(icon.getImage(), x, y, drawWidth, drawHeight, this);
            }
        } else {
            super.paint(g);
        }
    }
}
