package art.library.vmsboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.geom.Line2D;
import java.awt.geom.Path2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * An arrow from x0, y0 to x1, y1: type 1 has a head at the end, type 2 a head at both ends, type 3
 * is a solid arrow whose shaft is as wide as half its head.
 */
public class BoardArrow extends BoardObject {

    public byte type = 1;
    public int x0 = 0;
    public int y0 = 0;
    public int x1 = 0;
    public int y1 = 0;
    public int color = Color.white.getRGB();
    public float thickness = 1.0f;

    public BoardArrow() {
    }

    public BoardArrow(byte type, int x, int y, Color color, float thickness) {
        this.type = type;
        this.x0 = x;
        this.y0 = y;
        this.x1 = x;
        this.y1 = y;
        this.color = color.getRGB();
        this.thickness = thickness;
    }

    /** Length of the head along the arrow, in board pixels. */
    private double headLength() {
        // Grows with the stroke but never below 3: thickness 1 gives 3, thickness 2 gives 6.
        return Math.max(3, 3 * thickness);
    }

    @Override
    public Rectangle2D getBounds() {
        // The head spreads half its length to each side of the tip; +1 counts the end pixels.
        double margin = headLength() / 2;
        return new Rectangle2D.Double(Math.min(x0, x1) - margin, Math.min(y0, y1) - margin,
                Math.abs(x1 - x0) + 1 + 2 * margin, Math.abs(y1 - y0) + 1 + 2 * margin);
    }

    @Override
    public Point2D[] getPoints() {
        return new Point2D[]{new Point2D.Double(x0, y0), new Point2D.Double(x1, y1)};
    }

    @Override
    public boolean isSelected(double x, double y) {
        // Hits lie within half the head's length of the line, at least 1 pixel: 1.5 at thickness
        // 1.
        return Line2D.ptSegDist(x0, y0, x1, y1, x, y) <= Math.max(1, headLength() / 2);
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
        if (isSelected(x, y)) {
            this.color = color.getRGB();
        }
    }

    @Override
    public void changeFormat(Color color, float thickness, Font font) {
        this.color = color.getRGB();
        this.thickness = thickness;
    }

    /** Triangle head with its tip at (tx, ty), pointing along the unit vector (ux, uy). */
    private static Path2D head(double tx, double ty, double ux, double uy, double length) {
        double half = length / 2;
        Path2D path = new Path2D.Double();
        path.moveTo(tx, ty);
        // (-uy, ux) is the perpendicular: the base lies length back from the tip and spreads half
        // of it each way.
        path.lineTo(tx - ux * length - uy * half, ty - uy * length + ux * half);
        path.lineTo(tx - ux * length + uy * half, ty - uy * length - ux * half);
        path.closePath();
        return path;
    }

    @Override
    protected void draw(Graphics2D g) {
        double dx = x1 - x0;
        double dy = y1 - y0;
        double length = Math.hypot(dx, dy);
        g.setColor(new Color(color));
        // A zero-length arrow has no direction, and dividing by its length would give NaN, so one
        // pixel is drawn.
        if (length == 0) {
            g.fillRect(x0, y0, 1, 1);
            return;
        }
        double ux = dx / length;
        double uy = dy / length;
        // Capped so a short arrow's head never reaches back past the start.
        double head = Math.min(headLength(), length);
        if (type == 3) {
            // A quarter on each side makes the shaft half as wide as the head: thickness 2 gives a
            // 6 head and a 3 wide shaft.
            double half = head / 4;
            double bx = x1 - ux * head;
            double by = y1 - uy * head;
            Path2D shaft = new Path2D.Double();
            shaft.moveTo(x0 - uy * half, y0 + ux * half);
            shaft.lineTo(bx - uy * half, by + ux * half);
            shaft.lineTo(bx + uy * half, by - ux * half);
            shaft.lineTo(x0 + uy * half, y0 - ux * half);
            shaft.closePath();
            g.fill(shaft);
            g.fill(head(x1, y1, ux, uy, head));
            return;
        }
        g.setStroke(new BasicStroke(thickness));
        g.draw(new Line2D.Double(x0, y0, x1, y1));
        g.fill(head(x1, y1, ux, uy, head));
        if (type == 2) {
            g.fill(head(x0, y0, -ux, -uy, head));
        }
    }
}
