package art.library.vmsboard;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Shape;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A text line of a sign with a fixed layout: a slot x, y, w, h of at most length characters,
 * written with the sign's font in its foreground colour on its background colour. The slot does
 * not move; only its text, colours and alignment (2 left, 0 centre, 4 right) change.
 */
public class BoardStaticText extends BoardEditableText {

    public int x = 0;
    public int y = 0;
    public int w = 0;
    public int h = 0;
    /**
     * At most this many characters; 0 means no limit (see maximumLength).
     */
    public int length = 0;
    public int foregroundColor = Color.yellow.getRGB();
    public int backgroundColor = Color.black.getRGB();
    public String font = "Dialog";
    public int alignment = 2;

    public BoardStaticText() {
    }

    public BoardStaticText(int x, int y, int w, int h, int length, Color foreground, Color background, String font, int alignment) {
        this.x = x;
        this.y = y;
        this.w = w;
        this.h = h;
        this.length = length;
        this.foregroundColor = foreground.getRGB();
        this.backgroundColor = background.getRGB();
        this.font = font;
        this.alignment = alignment;
    }

    public void setForeground(Color color) {
        foregroundColor = color.getRGB();
    }

    public void setBackground(Color color) {
        backgroundColor = color.getRGB();
    }

    public void setAlingment(int alignment) {
        this.alignment = alignment;
    }

    @Override
    protected int maximumLength() {
        return length;
    }

    /** The sign's font at the biggest size whose rows fit the slot's height. */
    private Font getFont() {
        // Starts at the slot height and shrinks one point at a time until ascent plus descent fit.
        // Size 1 is returned even if it still does not fit.
        int size = Math.max(1, h);
        Font result = new Font(font, Font.PLAIN, size);
        while (size > 1) {
            FontMetrics fm = getFontMetrics(result);
            if (fm.getAscent() + fm.getDescent() <= h) {
                break;
            }
            size--;
            result = result.deriveFont((float) size);
        }
        return result;
    }

    private double left(FontMetrics fm) {
        int width = fm.stringWidth(text);
        switch (alignment) {
            case 0:
                // Text wider than the slot gives a left edge before x; draw clips the overflow.
                return x + (w - width) / 2.0;
            case 4:
                return x + w - width;
            default:
                return x;
        }
    }

    @Override
    protected double charX(int index) {
        FontMetrics fm = getFontMetrics(getFont());
        // index is clamped so the end-of-text boundary can be asked for.
        return left(fm) + fm.stringWidth(text.substring(0, Math.min(index, text.length())));
    }

    @Override
    protected Rectangle2D caretArea() {
        // The caret spans the slot's full height; only y and height are read.
        return new Rectangle2D.Double(x, y, 0, h);
    }

    @Override
    public Rectangle2D getBounds() {
        return new Rectangle2D.Double(x, y, w, h);
    }

    @Override
    public Point2D[] getPoints() {
        // No handles, and translate does nothing: only the text, colours and alignment of the slot
        // change.
        return new Point2D[0];
    }

    @Override
    protected void translate(int dx, int dy) {
    }

    @Override
    protected void draw(Graphics2D g) {
        g.setColor(new Color(backgroundColor));
        g.fillRect(x, y, w, h);
        Font f = getFont();
        FontMetrics fm = getFontMetrics(f);
        Shape clip = g.getClip();
        // Clipping keeps a long line inside its slot; the previous clip is restored afterwards.
        g.clipRect(x, y, w, h);
        g.setFont(f);
        g.setColor(new Color(foregroundColor));
        // Centres the row vertically. With h = 16, ascent 11 and descent 3, top is y + 1 and the
        // baseline is y + 12.
        int top = y + (h - fm.getAscent() - fm.getDescent()) / 2;
        g.drawString(text, (float) left(fm), (float) (top + fm.getAscent()));
        g.setClip(clip);
    }

    /** Frames the slot so that an empty line still shows on the board. */
    @Override
    public void paintEdge(Graphics2D g, double scale) {
        g.setColor(Color.gray);
        g.setStroke(new BasicStroke((float) (1 / scale)));
        g.draw(new Rectangle2D.Double(x, y, w, h));
    }
}
