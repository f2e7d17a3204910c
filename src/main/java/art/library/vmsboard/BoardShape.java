package art.library.vmsboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A line from x0, y0 to x1, y1, or the rectangle or circle (ellipse) drawn inside the corners x0,
 * y0 and x1, y1, in a colour and a line width in board pixels; rectangles and circles can be
 * filled.
 */
public class BoardShape extends BoardObject {

    /**
     * Values of shape; any other value is drawn as a line.
     */
    public static final byte LINE = 1;
    public static final byte RECTANGLE = 2;
    public static final byte CIRCLE = 3;

    public byte shape = LINE;
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public int color = Color.white.getRGB();
    public float thickness = 1.0f;
    public boolean filled = false;
    public int fillColor = Color.white.getRGB();

    public BoardShape() {
    }

    public BoardShape(byte shape, int x, int y, Color color, float thickness) {
        this.shape = shape;
        this.x0 = x;
        this.y0 = y;
        this.x1 = x;
        this.y1 = y;
        this.color = color.getRGB();
        this.thickness = thickness;
    }

    @Override
    public Rectangle2D getBounds() {
        // The + 1 counts both end pixels, so a shape whose corners coincide still has 1 by 1
        // bounds.
        return new Rectangle2D.Double(Math.min(x0, x1), Math.min(y0, y1), Math.abs(x1 - x0) + 1, Math.abs(y1 - y0) + 1);
    }

    @Override
    public Point2D[] getPoints() {
        return new Point2D[]{new Point2D.Double(x0, y0), new Point2D.Double(x1, y1)};
    }

    @Override
    public boolean isSelected(double x, double y) {
        if (shape == LINE) {
            // A line is hit within its width (at least 1) of the segment, not anywhere in its
            // bounding box.
            return Line2D.ptSegDist(x0, y0, x1, y1, x, y) <= Math.max(1, thickness);
        }
        return super.isSelected(x, y);
    }

    @Override
    protected void translate(int dx, int dy) {
        x0 += dx;
        y0 += dy;
        x1 += dx;
        y1 += dy;
    }

    @Override
    protected void movePoint(int index, int x, int y) {
        // Each handle is a corner set directly. The corners may cross, since bounds and draw use
        // min and abs.
        if (index == 0) {
            x0 = x;
            y0 = y;
        } else {
            x1 = x;
            y1 = y;
        }
    }

    @Override
    public void modify(int x0, int y0, int x1, int y1) {
        this.x0 = x0;
        this.y0 = y0;
        this.x1 = x1;
        this.y1 = y1;
    }

    @Override
    public void fill(int x, int y, Color color) {
        // The hit test is the bounding box, for circles too; lines are never filled.
        if (shape != LINE && super.isSelected(x, y)) {
            filled = true;
            fillColor = color.getRGB();
        }
    }

    @Override
    public void changeFormat(Color color, float thickness, Font font) {
        this.color = color.getRGB();
        this.thickness = thickness;
    }

    @Override
    protected void draw(Graphics2D g) {
        int x = Math.min(x0, x1);
        int y = Math.min(y0, y1);
        // No + 1 here: drawRect and drawOval cover w + 1 pixels, so the outline runs from x0 to x1
        // inclusive.
        int w = Math.abs(x1 - x0);
        int h = Math.abs(y1 - y0);
        g.setStroke(new BasicStroke(thickness));
        switch (shape) {
            case RECTANGLE:
                // Filled first so the outline stays on top.
                if (filled) {
                    g.setColor(new Color(fillColor));
                    g.fill(new Rectangle2D.Double(x, y, w, h));
                }
                g.setColor(new Color(color));
                g.drawRect(x, y, w, h);
                break;
            case CIRCLE:
                if (filled) {
                    g.setColor(new Color(fillColor));
                    g.fill(new Ellipse2D.Double(x, y, w, h));
                }
                g.setColor(new Color(color));
                g.drawOval(x, y, w, h);
                break;
            default:
                g.setColor(new Color(color));
                // Drawn from the stored ends rather than the min corner, so the line keeps its
                // direction.
                g.drawLine(x0, y0, x1, y1);
                break;
        }
    }
}
