/*
 * Panel that paints one image centered in its area, optionally with a color behind transparent
 * pixels, and falls back to normal panel painting when no image is set. setImage and clearImage
 * toggle the flag that paint checks.
 */
package app.ui3;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Panel;

public class ImagePanel extends Panel
{
    protected boolean imageReady =  false;
    protected Image image = null;
    private Color tintColor = null;
    public ImagePanel()
      {
        super();
        getInsets().bottom = 0;
        getInsets().top = 0;
      }
    public void setImage(Image newImage)
      {
        imageReady = true;
        image = newImage;
      }
    public void clearImage()
      {
        // Only a held image is cleared; with no image the ready flag is left as it is.
        if (image == null)
          {
            return ;
          }
        image =  null;
        imageReady = false;
      }
    public void setTintColor(Color color)
      {
        tintColor = color;
      }
    public void paint(Graphics graphics)
      {
        if (imageReady)
          {
            int imageHeight = image.getHeight(null);
            int imageWidth = image.getWidth(null);
            Dimension size = getSize();
            int x = 0;
            int y = 0;
            // Center the image where the panel is larger, clip it where it is smaller.
            if (size.width > imageWidth)
                x = (size.width - imageWidth) / 2;
            if (size.height > imageHeight)
                y = (size.height - imageHeight) / 2;
            // drawImage with a width and height scales the image into this box, so a dimension
            // larger than the panel is fitted to it; a 400x100 image in a 300x200 panel draws at
            // (0, 50) scaled to 300x100.
            int drawWidth = (imageWidth > size.width) ? size.width : imageWidth;
            int drawHeight = (imageHeight > size.height) ? size.height : imageHeight;
            // Without a tint the image is drawn as is; with one, the color is painted under its
            // transparent pixels.
            if (tintColor == null)
              {
                  graphics.drawImage(image, x, y, drawWidth, drawHeight, this);
              }
            else
                graphics.drawImage(image, x, y, drawWidth, drawHeight, tintColor, this);
            return;
          }
        super.paint(graphics);
      }
}
