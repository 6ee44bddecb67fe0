/*
 * Decodes an image from the stream once, at construction, with ImageIO, and keeps it. Data that no
 * registered ImageIO reader recognises raises ContentException instead of leaving a null image.
 */
package app.bundle;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import javax.imageio.ImageIO;

/** Image content, decoded from its stream when it is created. */
public class ImageContentReader {
    private final BufferedImage image;

    public ImageContentReader(InputStream in) throws IOException, ContentException {
        image = ImageIO.read(in);
        if (image == null)
            throw new ContentException("no image reader for this data");
    }

    public BufferedImage getImage() {
        return image;
    }
}
