package art.library.vmsboard;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * An image (a pictogram) placed on the board at x, y and drawn w by h board pixels; its handles are
 * the top left corner (moves it) and the bottom right corner (resizes it).
 */
public class BoardImage extends BoardObject {

    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
    /**
     * The encoded bytes are what travels; bufferedImage is a decoded cache built on first draw.
     */
    public byte[] image = new byte[0];

    private transient BufferedImage bufferedImage = null;

    public BoardImage() {
    }

    public BoardImage(int x, int y, BufferedImage image) {
        this.x = x;
        this.y = y;
        this.w = image.getWidth();
        this.h = image.getHeight();
        this.image = toBytes(image);
        this.bufferedImage = image;
    }

    @Override
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(x, y, w, h);
    }

    @Override
    public Point2D[] getPoints() {
        // The second handle is the last pixel inside: x = 10 and w = 5 give 14.
        return new Point2D[]{new Point2D.Double(x, y), new Point2D.Double(x + w - 1, y + h - 1)};
    }

    @Override
    protected void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    @Override
    protected void movePoint(int index, int x, int y) {
        if (index == 1) {
            // This is the inverse of getPoints (a handle at 14 with x = 10 gives w = 5). The
            // minimum of 1 keeps the size positive when the handle is dragged past the corner.
            w = Math.max(1, x - this.x + 1);
            h = Math.max(1, y - this.y + 1);
        } else {
            super.movePoint(index, x, y);
        }
    }

    @Override
    protected void draw(Graphics2D g) {
        if (bufferedImage == null) {
            // If the bytes do not decode, the cache stays null and decoding is tried again on
            // every paint.
            bufferedImage = toImage(image);
        }
        if (bufferedImage != null) {
            g.drawImage(bufferedImage, x, y, w, h, null);
        }
    }
}
