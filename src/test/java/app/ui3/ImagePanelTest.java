/*
 * Checks that an ImagePanel sized 40x40 still paints without throwing after a 20x20 image is set
 * and then cleared; there is no assertion, so the test passes if paint returns normally.
 */
package app.ui3;

import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImagePanelTest
{
    /** A cleared panel paints as a plain panel. */
    @Test
    public void aClearedPanelPaintsWithoutTheImage()
    {
        ImagePanel panel = new ImagePanel();
        panel.setSize(40, 40);
        panel.setImage(new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB));
        panel.clearImage();
        panel.paint(new BufferedImage(40, 40, BufferedImage.TYPE_INT_RGB).getGraphics());
    }
}
