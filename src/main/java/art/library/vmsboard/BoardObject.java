package art.library.vmsboard;

import art.library.interop.serialization.Serialization;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import javax.imageio.ImageIO;

/**
 * One object of a sign's board. Coordinates are board pixels (one pixel is one dot of the sign);
 * colours are RGB ints so the object travels in a message. Selection is editing state and does not
 * travel.
 */
public abstract class BoardObject {

    /** Macro shown by this object ("%2"), empty for none. */
    public String macroIdentifier = "";
    /** False when the object's macro has no value to show: the object is not painted. */
    public boolean macroVisible = true;

    protected transient boolean selected = false;
    /** Handle (index in getPoints) picked by the last selection at a point, -1 for none. */
    protected transient int selectedPoint = -1;

    public abstract Rectangle2D getBounds();

    /** Handles of the object, in board pixels. */
    public abstract Point2D[] getPoints();

    /** Moves the whole object by dx, dy board pixels. */
    protected abstract void translate(int dx, int dy);

    /** Paints the object on a graphics in board pixels. */
    protected abstract void draw(Graphics2D g);

    public void paint(Graphics2D g) {
        if (macroVisible) {
            draw(g);
        }
    }

    /**
     * Paints the object's editing marks on a graphics in board pixels; scale is the number of
     * screen pixels per board pixel, so marks can be one screen pixel wide.
     */
    public void paintEdge(Graphics2D g, double scale) {
    }

    public boolean isSelected() {
        return selected;
    }

    /** True when the board pixel x, y falls on the object. */
    public boolean isSelected(double x, double y) {
        // The board pixel is taken as the 1 by 1 square with its corner at x, y.
        return getBounds().intersects(x, y, 1, 1);
    }

    /** True when the object touches the rectangle. */
    public boolean isSelected(Rectangle2D r) {
        return r.intersects(getBounds());
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
        // Forgetting the handle makes the next move shift the whole object.
        if (!selected) {
            selectedPoint = -1;
        }
    }

    /** Selects or deselects the object and picks the handle under x, y, if any. */
    public void setSelected(double x, double y, boolean selected) {
        setSelected(selected);
        if (selected) {
            selectedPoint = getPointAt(x, y);
        }
    }

    /**
     * Same as setSelected(x, y, selected), with the arguments in a different order.
     */
    public void setSelected(boolean selected, double x, double y) {
        setSelected(x, y, selected);
    }

    /** Places the top left corner of the object at x, y. */
    public void setLocation(int x, int y) {
        Rectangle2D bounds = getBounds();
        // Bounds may be fractional (centred text), so the corner is floored. minX 10.5 moved to x
        // = 20 gives dx = 10.
        translate(x - (int) Math.floor(bounds.getMinX()), y - (int) Math.floor(bounds.getMinY()));
    }

    /**
     * Moves the object by dx, dy; when all is false and a handle was picked, only that handle goes
     * to x, y.
     */
    public void move(int x, int y, int dx, int dy, boolean all) {
        // all = true always moves the whole object, even when a handle is picked.
        if (!all && selectedPoint >= 0) {
            movePoint(selectedPoint, x, y);
        } else {
            translate(dx, dy);
        }
    }

    /** Moves one handle; objects without handles of their own move whole. */
    protected void movePoint(int index, int x, int y) {
        // index comes from getPointAt, so it is within getPoints while the points stay the same.
        Point2D point = getPoints()[index];
        // The int casts drop any fractional part of the handle.
        translate(x - (int) point.getX(), y - (int) point.getY());
    }

    /** Sets the two defining corners (or ends) of the object while it is drawn. */
    public void modify(int x0, int y0, int x1, int y1) {
    }

    /** Fills the object with a colour when x, y is inside it. */
    public void fill(int x, int y, Color color) {
    }

    /** Applies the current drawing colour, line width and font. */
    public void changeFormat(Color color, float thickness, Font font) {
    }

    /** A deep copy, unselected. */
    public BoardObject copy() {
        return Serialization.clone(this);
    }

    private int getPointAt(double x, double y) {
        Point2D[] points = getPoints();
        for (int i = 0; i < points.length; i++) {
            // A handle is hit within one board pixel on each axis; when handles overlap, the first
            // in order wins.
            if (Math.abs(points[i].getX() - x) <= 1 && Math.abs(points[i].getY() - y) <= 1) {
                return i;
            }
        }
        return -1;
    }

    /** PNG bytes of an image, empty for none. */
    protected static byte[] toBytes(BufferedImage image) {
        if (image == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (Exception e) {
            // Any encoding failure gives the empty array, the same as no image.
            return new byte[0];
        }
    }

    /** The image encoded in bytes (PNG, GIF, JPEG...), null for none or unreadable. */
    protected static BufferedImage toImage(byte[] data) {
        if (data == null || data.length == 0) {
            return null;
        }
        try {
            // ImageIO.read returns null when no reader recognises the bytes, so that case also
            // yields null.
            return ImageIO.read(new ByteArrayInputStream(data));
        } catch (Exception e) {
            return null;
        }
    }
}
