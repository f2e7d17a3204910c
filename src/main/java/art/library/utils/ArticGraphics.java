package art.library.utils;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.File;
import javax.imageio.ImageIO;
import javax.swing.SwingConstants;

/**
 * Drawing helpers: colours written as text, and texts and images placed at a point with an
 * alignment (SwingConstants values: LEFT, CENTER, RIGHT, TOP, BOTTOM).
 */
public class ArticGraphics {

    /**
     * The colour of a text such as "#800080FF" (red, green, blue, alpha) or "#800080" (opaque),
     * the digits read in the given radix.
     */
    public static Color getRGBA(String text, int radix) {
        String digits = text.trim();
        if (digits.startsWith("#")) digits = digits.substring(1);
        // A long is needed: "800080FF" in radix 16 is 0x800080FF, which is above
        // Integer.MAX_VALUE.
        long value = Long.parseLong(digits, radix);
        // More than six digits, whatever the radix, is read as red, green, blue, alpha: 0x800080FF
        // gives 0x80, 0x00, 0x80, 0xFF.
        if (digits.length() > 6) {
            return new Color((int) (value >> 24) & 0xFF, (int) (value >> 16) & 0xFF, (int) (value >> 8) & 0xFF, (int) value & 0xFF);
        }
        // Color(int) takes the low 24 bits as red, green and blue and is always opaque.
        return new Color((int) value);
    }

    /**
     * The SwingConstants value of an alignment name ("LEFT", "CENTER", "RIGHT", "TOP", "BOTTOM");
     * CENTER for any other text.
     */
    public static int getAlingment(String alignment) {
        if (alignment == null) return SwingConstants.CENTER;
        // The name is trimmed and case-insensitive, so " left " gives LEFT.
        switch (alignment.trim().toUpperCase()) {
            case "LEFT": return SwingConstants.LEFT;
            case "RIGHT": return SwingConstants.RIGHT;
            case "TOP": return SwingConstants.TOP;
            case "BOTTOM": return SwingConstants.BOTTOM;
            default: return SwingConstants.CENTER;
        }
    }

    /**
     * The baseline point where the text must be drawn to sit aligned inside the rectangle.
     */
    public static Point2D getStringPosition(Graphics2D g2, String text, Rectangle2D rectangle, int horizontal, int vertical) {
        // Any value other than LEFT or RIGHT (or TOP or BOTTOM below) is treated as centre.
        double x = horizontal == SwingConstants.LEFT ? rectangle.getMinX() : horizontal == SwingConstants.RIGHT ? rectangle.getMaxX() : rectangle.getCenterX();
        double y = vertical == SwingConstants.TOP ? rectangle.getMinY() : vertical == SwingConstants.BOTTOM ? rectangle.getMaxY() : rectangle.getCenterY();
        FontMetrics fm = g2.getFontMetrics();
        Rectangle2D box = place(x, y, fm.stringWidth(text), fm.getHeight(), 0, 0, horizontal, vertical);
        // place returns the top-left corner, but Graphics2D.drawString draws on the baseline, so
        // the ascent is added. Example: centre y 50, height 20 gives top 40 and baseline 40 +
        // ascent.
        return new Point2D.Double(box.getX(), box.getY() + fm.getAscent());
    }

    /**
     * Draws the text in the current colour and font, aligned on the point (x, y); with a width and
     * height above zero the text is kept inside that area.
     */
    public static void drawString(Graphics2D g2, String text, double x, double y, int width, int height, int horizontal, int vertical) {
        FontMetrics fm = g2.getFontMetrics();
        // A width or height of 0 places the text without keeping it inside any area.
        Rectangle2D box = place(x, y, fm.stringWidth(text), fm.getHeight(), width, height, horizontal, vertical);
        g2.drawString(text, (float) box.getX(), (float) (box.getY() + fm.getAscent()));
    }

    /**
     * Fills, in the current colour, the box the same text takes in {@link #drawString}, and returns it.
     */
    public static Rectangle2D drawStringRectangle(Graphics2D g2, String text, double x, double y, int width, int height, int horizontal, int vertical) {
        FontMetrics fm = g2.getFontMetrics();
        Rectangle2D box = place(x, y, fm.stringWidth(text), fm.getHeight(), width, height, horizontal, vertical);
        // This is the same box drawString uses, from the top of the text rather than its baseline.
        g2.fill(box);
        return box;
    }

    /**
     * Draws the image file aligned on the point (x, y) and returns its bounds (empty, at the point,
     * when the file cannot be read).
     */
    public static Rectangle2D drawImage(Graphics2D g2, String fileName, double x, double y, int horizontal, int vertical) {
        BufferedImage image = null;
        try {
            image = ImageIO.read(new File(fileName));
        } catch (Exception e) {
        }
        // ImageIO.read returns null for a format it has no reader for, and throws for a missing
        // file; both end here.
        if (image == null) return new Rectangle2D.Double(x, y, 0, 0);
        Rectangle2D box = place(x, y, image.getWidth(), image.getHeight(), 0, 0, horizontal, vertical);
        // The position is truncated to whole pixels.
        g2.drawImage(image, (int) box.getX(), (int) box.getY(), null);
        return box;
    }

    private static Rectangle2D place(double x, double y, double w, double h, int width, int height, int horizontal, int vertical) {
        // Example with w = 40 at x = 100: RIGHT gives left 60, centre gives 80, LEFT gives 100.
        double left = horizontal == SwingConstants.LEFT ? x : horizontal == SwingConstants.RIGHT ? x - w : x - w / 2;
        double top = vertical == SwingConstants.TOP ? y : vertical == SwingConstants.BOTTOM ? y - h : y - h / 2;
        if (width > 0 && height > 0) {
            // Text wider than the area pins to 0 and runs over the right edge. Example: width 30,
            // w 40: min gives -10, max gives 0.
            left = Math.max(0, Math.min(left, width - w));
            top = Math.max(0, Math.min(top, height - h));
        }
        return new Rectangle2D.Double(left, top, w, h);
    }
}
