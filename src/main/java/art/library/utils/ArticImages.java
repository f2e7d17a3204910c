package art.library.utils;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * Image helpers: recolouring, scaling, decoding file data, and dot-matrix rendering.
 */
public class ArticImages {

    /**
     * A copy of the image where every pixel within the tolerance of one colour (each of red, green
     * and blue differing by at most the tolerance) takes another colour, keeping its alpha.
     */
    public static BufferedImage transformImage(Color from, Color to, int tolerance, BufferedImage image) {
        // The result is always ARGB, so the source alpha survives whatever type the source image
        // is.
        BufferedImage result = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_INT_ARGB);
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                int argb = image.getRGB(x, y);
                Color c = new Color(argb, true);
                // Alpha is not compared. A tolerance of 0 matches only the exact colour; with red
                // (255,0,0) and tolerance 10, (250,5,3) matches.
                if (Math.abs(c.getRed() - from.getRed()) <= tolerance
                        && Math.abs(c.getGreen() - from.getGreen()) <= tolerance
                        && Math.abs(c.getBlue() - from.getBlue()) <= tolerance) {
                    // The source alpha is kept and only the red, green and blue of "to" are taken;
                    // the alpha of "to" is ignored.
                    argb = (argb & 0xFF000000) | (to.getRGB() & 0x00FFFFFF);
                }
                result.setRGB(x, y, argb);
            }
        }
        return result;
    }

    /**
     * The image drawn at the given size.
     */
    public static BufferedImage getScaledBufferedImage(BufferedImage image, int width, int height) {
        BufferedImage result = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        // The image is stretched to the given size; its aspect ratio is not kept.
        g2.drawImage(image, 0, 0, width, height, null);
        g2.dispose();
        return result;
    }

    /**
     * Image file data (PNG, JPEG...) decoded and drawn at the given size.
     */
    public static BufferedImage getBufferedImage(int width, int height, byte[] data) throws IOException {
        BufferedImage image = ImageIO.read(new ByteArrayInputStream(data));
        // ImageIO.read returns null when no reader knows the data, so that case becomes an
        // exception instead of a null image.
        if (image == null) throw new IOException("Unknown image format");
        return getScaledBufferedImage(image, width, height);
    }

    /**
     * The image as a sign shows it: each pixel a round dot of pixelsize, dots pixelseparation
     * apart, on black.
     */
    public static BufferedImage getRealisticImage(BufferedImage image, int pixelsize, int pixelseparation) {
        int step = pixelsize + pixelseparation;
        // Example: a 10x5 image with size 3 and separation 1 has a step of 4 and gives 41x21, with
        // a gap on both edges.
        BufferedImage result = new BufferedImage(image.getWidth() * step + pixelseparation, image.getHeight() * step + pixelseparation, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g2 = result.createGraphics();
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2.setColor(Color.black);
        g2.fillRect(0, 0, result.getWidth(), result.getHeight());
        for (int y = 0; y < image.getHeight(); y++) {
            for (int x = 0; x < image.getWidth(); x++) {
                // Each pixel's alpha is kept, so transparent pixels let the black background show
                // through.
                g2.setColor(new Color(image.getRGB(x, y), true));
                g2.fill(new Ellipse2D.Double(pixelseparation + x * step, pixelseparation + y * step, pixelsize, pixelsize));
            }
        }
        g2.dispose();
        return result;
    }
}
