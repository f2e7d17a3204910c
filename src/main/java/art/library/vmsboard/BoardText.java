package art.library.vmsboard;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * Free text written on the board with a font whose size is in board pixels. x is the left edge,
 * the centre or the right edge of the text after its alignment (2 left, 0 centre, 4 right) and y
 * its top. leadingh is added between characters, leadingv between the rows of vertical text.
 */
public class BoardText extends BoardEditableText {

    public int x = 0;
    public int y = 0;
    public int color = Color.white.getRGB();
    public String fontName = "Arial";
    public int fontStyle = Font.PLAIN;
    /**
     * In board pixels, because the board graphics is in board pixels.
     */
    public int fontSize = 12;
    /** False: the characters are written one under another. */
    public boolean horizontal = true;
    public int leadingh = 0;
    public int leadingv = 0;
    public int alignment = 2;

    public BoardText() {
    }

    public BoardText(int x, int y, Color color, Font font, boolean horizontal, int leadingh, int leadingv, int alignment) {
        this.x = x;
        this.y = y;
        this.color = color.getRGB();
        this.horizontal = horizontal;
        this.leadingh = leadingh;
        this.leadingv = leadingv;
        this.alignment = alignment;
        setFuente(font);
    }

    private Font getFont() {
        return new Font(fontName, fontStyle, fontSize);
    }

    public void setFuente(Font font) {
        fontName = font.getName();
        fontStyle = font.getStyle();
        fontSize = font.getSize();
    }

    /** Makes the font d board pixels bigger (negative: smaller), at least 1. */
    public void nuevoTamanoFuente(int d) {
        fontSize = Math.max(1, fontSize + d);
    }

    public int getAlignment() {
        return alignment;
    }

    /** Places the text's alignment point at x and its top at y. */
    public void posicionar(int x, int y) {
        this.x = x;
        this.y = y;
    }

    private double textWidth(FontMetrics fm) {
        // Vertical text is as wide as its widest character.
        if (!horizontal) {
            int width = 0;
            for (char c : text.toCharArray()) {
                width = Math.max(width, fm.charWidth(c));
            }
            return width;
        }
        double width = 0;
        for (char c : text.toCharArray()) {
            width += fm.charWidth(c) + leadingh;
        }
        // leadingh is added after every character, so the last one is removed. Widths 5, 5, 5 with
        // leadingh 2 give 19.
        return text.isEmpty() ? 0 : width - leadingh;
    }

    private double textHeight(FontMetrics fm) {
        int row = fm.getAscent() + fm.getDescent();
        if (horizontal || text.isEmpty()) {
            return row;
        }
        // Rows are separated by leadingv: 3 characters with row 10 and leadingv 2 give 34.
        return text.length() * (row + leadingv) - leadingv;
    }

    private double left(FontMetrics fm) {
        switch (alignment) {
            case 0:
                return x - textWidth(fm) / 2;
            case 4:
                return x - textWidth(fm);
            default:
                return x;
        }
    }

    @Override
    protected double charX(int index) {
        FontMetrics fm = getFontMetrics(getFont());
        double cx = left(fm);
        // In vertical text every character starts at the same left edge, so index does not change
        // x.
        if (horizontal) {
            for (int i = 0; i < index && i < text.length(); i++) {
                cx += fm.charWidth(text.charAt(i)) + leadingh;
            }
        }
        return cx;
    }

    @Override
    protected Rectangle2D caretArea() {
        FontMetrics fm = getFontMetrics(getFont());
        int row = fm.getAscent() + fm.getDescent();
        if (horizontal) {
            // x is 0 because dibujarCursor reads only y and height from this area.
            return new Rectangle2D.Double(0, y, 0, row);
        }
        // In vertical text the caret goes down one row plus leadingv for each character before it.
        return new Rectangle2D.Double(0, y + getCaretPosition() * (row + leadingv), 0, row);
    }

    @Override
    public Rectangle2D getBounds() {
        FontMetrics fm = getFontMetrics(getFont());
        // The width is at least 1 so empty text still has an area that can be picked.
        return new Rectangle2D.Double(left(fm), y, Math.max(1, textWidth(fm)), textHeight(fm));
    }

    @Override
    public Point2D[] getPoints() {
        // The single handle is the alignment point; the default movePoint shifts the whole text so
        // it lands on the drag point.
        return new Point2D[]{new Point2D.Double(x, y)};
    }

    @Override
    protected void translate(int dx, int dy) {
        x += dx;
        y += dy;
    }

    @Override
    protected void draw(Graphics2D g) {
        Font font = getFont();
        FontMetrics fm = getFontMetrics(font);
        g.setFont(font);
        g.setColor(new Color(color));
        int row = fm.getAscent() + fm.getDescent();
        double cx = left(fm);
        double cy = y;
        for (char c : text.toCharArray()) {
            // Drawn one character at a time so the leadings can be added. drawString takes the
            // baseline, so the ascent is added to the top.
            g.drawString(String.valueOf(c), (float) cx, (float) (cy + fm.getAscent()));
            if (horizontal) {
                cx += fm.charWidth(c) + leadingh;
            } else {
                cy += row + leadingv;
            }
        }
    }

    @Override
    public void fill(int x, int y, Color color) {
        // The hit test uses the text's bounds.
        if (isSelected(x, y)) {
            this.color = color.getRGB();
        }
    }

    @Override
    public void changeFormat(Color color, float thickness, Font font) {
        this.color = color.getRGB();
        setFuente(font);
    }
}
