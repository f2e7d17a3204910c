package art.library.vmsboard;

import java.awt.AlphaComposite;
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;

/**
 * Text typed on the board: the caret, the selected range and the keys that edit them. The
 * subclasses place the characters (charX gives the left edge of a character in board pixels).
 */
public abstract class BoardEditableText extends BoardObject {

    public String text = "";

    /**
     * Editing state only. selectionStart never exceeds selectionEnd, and when nothing is selected
     * both equal the caret.
     */
    protected transient int caret = 0;
    protected transient int selectionStart = 0;
    protected transient int selectionEnd = 0;

    /**
     * One off-screen graphics, shared by every text object, is used only to measure fonts, so
     * getFontMetrics takes its lock before using it.
     */
    private static final Graphics2D measure = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB).createGraphics();

    /** Left edge, in board pixels, of the character at index (index == length: the end). */
    protected abstract double charX(int index);

    /** Top and height, in board pixels, of the caret. */
    protected abstract Rectangle2D caretArea();

    /** Most characters the text may hold, 0 for no limit. */
    protected int maximumLength() {
        return 0;
    }

    protected static FontMetrics getFontMetrics(Font font) {
        synchronized (measure) {
            return measure.getFontMetrics(font);
        }
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = (text != null ? text : "");
        if (maximumLength() > 0 && this.text.length() > maximumLength()) {
            this.text = this.text.substring(0, maximumLength());
        }
        // Truncation can leave the caret past the end, so it is clamped again; this also drops any
        // selected range.
        setCaretPosition(caret);
    }

    public int getCaretPosition() {
        // text is a public field and can be replaced directly, so the stored caret may lie beyond
        // the end.
        return Math.min(caret, text.length());
    }

    /** Moves the caret (clamped to the text) and clears the selected range. */
    public void setCaretPosition(int position) {
        caret = Math.max(0, Math.min(position, text.length()));
        selectionStart = caret;
        selectionEnd = caret;
    }

    /** Index of the character boundary nearest to the board x. */
    protected int indexAt(double x) {
        int index = 0;
        double distance = Double.MAX_VALUE;
        // The loop runs to the length inclusive so the boundary after the last character can be
        // picked. Strict < keeps the lower index on a tie: with edges 0, 10 and 20 and x = 15, the
        // result is 1.
        for (int i = 0; i <= text.length(); i++) {
            double d = Math.abs(charX(i) - x);
            if (d < distance) {
                distance = d;
                index = i;
            }
        }
        return index;
    }

    @Override
    public void setSelected(double x, double y, boolean selected) {
        super.setSelected(x, y, selected);
        setCaretPosition(indexAt(x));
    }

    /** Selects from the caret to the character boundary nearest to the board x (mouse drag). */
    public void select(float position) {
        int index = indexAt(position);
        // The anchor is the end of the range the caret is not on. For range 2..5 with the caret at
        // 5, a drag to 1 gives range 1..2 with the caret at 1.
        int anchor = (caret == selectionStart ? selectionEnd : selectionStart);
        selectionStart = Math.min(anchor, index);
        selectionEnd = Math.max(anchor, index);
        caret = index;
    }

    /** Mouse clicks: a double click selects the whole text. */
    public void dispatchEvent(MouseEvent evt) {
        if (evt.getID() == MouseEvent.MOUSE_CLICKED && evt.getClickCount() >= 2) {
            selectionStart = 0;
            selectionEnd = text.length();
            caret = selectionEnd;
        }
    }

    /** Keys: typed characters are inserted at the caret; arrows, home, end, backspace and delete edit. */
    public void dispatchEvent(KeyEvent evt) {
        // Clamp a stale caret before any substring uses it.
        caret = getCaretPosition();
        if (evt.getID() == KeyEvent.KEY_TYPED) {
            char c = evt.getKeyChar();
            // Control characters (enter, tab, backspace) also arrive as typed keys and are
            // dropped. DEL is above space, so it is excluded by name.
            if (c >= ' ' && c != KeyEvent.VK_DELETE && c != KeyEvent.CHAR_UNDEFINED) {
                insert(String.valueOf(c));
            }
        } else if (evt.getID() == KeyEvent.KEY_PRESSED) {
            switch (evt.getKeyCode()) {
                case KeyEvent.VK_LEFT:
                    // setCaretPosition clamps, so left at 0 and right at the end do nothing, and
                    // any selection is cleared.
                    setCaretPosition(caret - 1);
                    break;
                case KeyEvent.VK_RIGHT:
                    setCaretPosition(caret + 1);
                    break;
                case KeyEvent.VK_HOME:
                    setCaretPosition(0);
                    break;
                case KeyEvent.VK_END:
                    setCaretPosition(text.length());
                    break;
                case KeyEvent.VK_BACK_SPACE:
                    // With a range selected, backspace and delete remove only that range.
                    if (!deleteSelection() && caret > 0) {
                        text = text.substring(0, caret - 1) + text.substring(caret);
                        setCaretPosition(caret - 1);
                    }
                    break;
                case KeyEvent.VK_DELETE:
                    if (!deleteSelection() && caret < text.length()) {
                        text = text.substring(0, caret) + text.substring(caret + 1);
                        setCaretPosition(caret);
                    }
                    break;
            }
        }
    }

    private void insert(String s) {
        // Typed text replaces the selected range first, so the length check counts the shortened
        // text.
        deleteSelection();
        if (maximumLength() > 0 && text.length() + s.length() > maximumLength()) {
            return;
        }
        text = text.substring(0, caret) + s + text.substring(caret);
        setCaretPosition(caret + s.length());
    }

    private boolean deleteSelection() {
        // Clamped because text may have been shortened without going through these methods.
        int start = Math.min(selectionStart, text.length());
        int end = Math.min(selectionEnd, text.length());
        if (end <= start) {
            return false;
        }
        text = text.substring(0, start) + text.substring(end);
        setCaretPosition(start);
        return true;
    }

    /** Draws the selected range and the caret on a graphics in board pixels. */
    public void dibujarCursor(Graphics2D g, double scale) {
        // Only the top and height of this area are read; the x positions come from charX.
        Rectangle2D area = caretArea();
        int start = Math.min(selectionStart, text.length());
        int end = Math.min(selectionEnd, text.length());
        if (end > start) {
            Composite composite = g.getComposite();
            g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.4f));
            g.setColor(Color.cyan);
            g.fill(new Rectangle2D.Double(charX(start), area.getY(), charX(end) - charX(start), area.getHeight()));
            g.setComposite(composite);
        }
        double x = charX(getCaretPosition());
        g.setColor(Color.white);
        // A width of 2/scale is two screen pixels; at scale 4 that is 0.5 board pixels.
        g.setStroke(new BasicStroke((float) (2 / scale)));
        g.draw(new Line2D.Double(x, area.getMinY(), x, area.getMaxY()));
    }
}
