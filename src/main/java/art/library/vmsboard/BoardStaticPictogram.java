package art.library.vmsboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * A pictogram slot of a sign with a fixed layout: the image shown in x, y, w, h (PNG bytes, empty
 * for none) and whether the sign blinks it.
 */
public class BoardStaticPictogram extends BoardObject {

    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
    public boolean blinking = false;
    public byte[] image = new byte[0];

    private transient BufferedImage bufferedImage = null;

    public BoardStaticPictogram() {
    }

    public BoardStaticPictogram(int x, int y, int w, int h) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
    }

    /** Sets the image from its encoded bytes (empty: no pictogram). */
    public void setImage(byte[] image) {
        this.image = (image != null ? image : new byte[0]);
        // Dropping the cache makes the next draw decode the new bytes.
        this.bufferedImage = null;
    }

    public void setImage(BufferedImage image) {
        this.image = toBytes(image);
        // The given image becomes the cache, so it is not decoded again.
        this.bufferedImage = image;
    }

    @Override
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(x, y, w, h);
    }

    @Override
    public Point2D[] getPoints() {
        // No handles, and translate does nothing: the slot is fixed by the sign, so move and
        // setLocation leave it in place.
        return new Point2D[0];
    }

    @Override
    protected void translate(int dx, int dy) {
    }

    @Override
    protected void draw(Graphics2D g) {
        if (bufferedImage == null) {
            bufferedImage = toImage(image);
        }
        if (bufferedImage != null) {
            g.drawImage(bufferedImage, x, y, w, h, null);
        }
    }

    @Override
    public void paintEdge(Graphics2D g, double scale) {
        g.setColor(Color.gray);
        // 1/scale gives a frame one screen pixel wide at any zoom.
        g.setStroke(new BasicStroke((float) (1 / scale)));
        g.draw(new Rectangle2D.Double(x, y, w, h));
    }
}
