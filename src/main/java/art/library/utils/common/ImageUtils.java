package art.library.utils.common;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

public class ImageUtils {

    /**
     * Decodes image file data (PNG, JPEG, GIF, BMP); null when the format is not known.
     */
    public static BufferedImage toBufferedImage(byte[] data) throws IOException {
        // ImageIO.read returns null rather than throwing when no installed reader recognises the
        // data.
        return ImageIO.read(new ByteArrayInputStream(data));
    }
}
