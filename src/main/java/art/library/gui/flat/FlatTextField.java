package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.awt.event.TextEvent;
import java.awt.event.TextListener;

import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;
import javax.swing.plaf.UIResource;

/**
 * Flat text field. Colours, font, alignment and border come from its look when it paints. It can
 * be limited to numbers, show a default text while empty, report each change to a TextListener
 * and write each change to a bound object (setField).
 */
public class FlatTextField extends JTextField {

    /** Look of a text field. */
    public static class Look {
        public int horizontalAlignment = SwingConstants.LEFT;
        public Font font = FlatGUI.lookDesign.getFont("textfield.font");
        public Color colorForeground = FlatGUI.lookDesign.getColor("textfield.color.foreground");
        public Color colorBackground = FlatGUI.lookDesign.getColor("textfield.color.background");
        public Color colorBackgroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.background");
        public boolean opaque = true;
        /** One-pixel line around the field. */
        public boolean border = true;
    }

    /**
     * The JTextField constructor installs font and colours before this initialiser runs, so look
     * is still null then; the overrides below fall back to super in that case.
     */
    private Look look = new Look();
    private String defaultText = null;
    private TextListener textListener = null;
    private FlatBinding binding = null;

    public FlatTextField() {
        super();
        initialise();
    }

    public FlatTextField(String text) {
        super(text);
        initialise();
    }

    /**
     * With FlatTextField(String), the text is set before this listener exists, so it is neither
     * reported nor written.
     */
    private void initialise() {
        getDocument().addDocumentListener(new DocumentListener() {
            public void insertUpdate(DocumentEvent e) {
                changed();
            }

            public void removeUpdate(DocumentEvent e) {
                changed();
            }

            public void changedUpdate(DocumentEvent e) {
            }
        });
    }

    /**
     * The bound attribute is written before the listener is told. A setText can report twice, once
     * for the remove and once for the insert.
     */
    private void changed() {
        if (binding != null) {
            binding.write(getText());
        }
        if (textListener != null) {
            textListener.textValueChanged(new TextEvent(this, TextEvent.TEXT_VALUE_CHANGED));
        }
    }

    public Look getLook() {
        return look;
    }

    /** Each change of the text is written to the attribute "name" of object (see FlatBinding). */
    public void setField(Object object, String name) {
        binding = new FlatBinding(object, name);
    }

    /** Listener told of each change of the text. */
    public void setTextListener(TextListener listener) {
        textListener = listener;
    }

    /** Text shown, greyed, while the field is empty. */
    public void setDefaultText(String text) {
        defaultText = text;
        repaint();
    }

    /** Only integers accepted, within minimum..maximum unless both are equal. */
    public void setNumeric(boolean numeric, int minimum, int maximum) {
        setNumeric(numeric, minimum, maximum, false);
    }

    /** Only numbers accepted, within minimum..maximum unless both are equal. */
    public void setNumeric(boolean numeric, double minimum, double maximum) {
        setNumeric(numeric, minimum, maximum, true);
    }

    /**
     * false removes any filter on the document, not only one set here. The int overload passes its
     * bounds widened to double.
     */
    private void setNumeric(boolean numeric, double minimum, double maximum, boolean decimals) {
        ((AbstractDocument) getDocument()).setDocumentFilter(numeric ? new NumericFilter(minimum, maximum, decimals) : null);
    }

    /** Shows the text given: a filter (numbers only, a length) checks only what is typed. */
    @Override
    public void setText(String text) {
        // The filter is taken off so any text can be shown, then put back so typing is checked
        // again. The document listener still fires, so the binding and the listener see this text.
        AbstractDocument document = (AbstractDocument) getDocument();
        DocumentFilter filter = document.getDocumentFilter();
        document.setDocumentFilter(null);
        super.setText(text);
        document.setDocumentFilter(filter);
    }

    /** Width of the text plus the insets. */
    public int getStringWidth() {
        Insets insets = getInsets();
        return getFontMetrics(getFont()).stringWidth(getText()) + insets.left + insets.right;
    }

    @Override
    public int getHorizontalAlignment() {
        // look is null only while the JTextField constructor runs.
        return look == null ? super.getHorizontalAlignment() : look.horizontalAlignment;
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        if (look != null) {
            look.horizontalAlignment = alignment;
        }
        super.setHorizontalAlignment(alignment);
    }

    @Override
    public Font getFont() {
        return look == null ? super.getFont() : look.font;
    }

    @Override
    public void setFont(Font font) {
        // Values installed by the look and feel are UIResource; skipping them keeps the look's own
        // font and colours.
        if (look != null && !(font instanceof UIResource)) {
            look.font = font;
        }
        super.setFont(font);
    }

    @Override
    public Color getForeground() {
        return look == null ? super.getForeground() : look.colorForeground;
    }

    @Override
    public void setForeground(Color foreground) {
        if (look != null && !(foreground instanceof UIResource)) {
            look.colorForeground = foreground;
        }
        super.setForeground(foreground);
    }

    @Override
    public Color getBackground() {
        if (look == null) {
            return super.getBackground();
        }
        // The disabled colour shows both when disabled and when not editable; setBackground
        // changes only the enabled one.
        return isEnabled() && isEditable() ? look.colorBackground : look.colorBackgroundDisabled;
    }

    @Override
    public void setBackground(Color background) {
        if (look != null && !(background instanceof UIResource)) {
            look.colorBackground = background;
        }
        super.setBackground(background);
    }

    @Override
    public boolean isOpaque() {
        return look == null ? super.isOpaque() : look.opaque;
    }

    @Override
    public Insets getInsets() {
        // Insets come from the look alone, not from an installed border or margin; see
        // insets(boolean).
        return look == null ? super.getInsets() : insets(look.border);
    }

    @Override
    public Insets getInsets(Insets insets) {
        // Returns a new Insets; the one passed is not filled.
        return getInsets();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        paintDefaultText(this, defaultText, g);
    }

    @Override
    protected void paintBorder(Graphics g) {
        // The rectangle lies one pixel inside the bounds, matching the extra pixel added by
        // insets(true).
        if (look.border) {
            g.setColor(FlatGUI.lookDesign.getColor("textfield.color.border"));
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }

    /** Margins of a text component, one pixel more on each side with a border. */
    static Insets insets(boolean border) {
        // With a border: top 3, left 5, bottom 3, right 5; without: 2, 4, 2, 4.
        int line = border ? 1 : 0;
        return new Insets(2 + line, 4 + line, 2 + line, 4 + line);
    }

    /** The default text, greyed, over an empty text component. */
    static void paintDefaultText(JTextComponent component, String text, Graphics g) {
        // Drawn only when a default text is set and the component holds no text; the baseline is
        // placed within the height left between the top and bottom insets.
        if (text != null && component.getText().isEmpty()) {
            Insets insets = component.getInsets();
            g.setColor(Color.gray);
            g.setFont(component.getFont());
            int y = insets.top + Math.round(FlatGUI.getBaselineText(g.getFontMetrics(),
                    component.getHeight() - insets.top - insets.bottom));
            g.drawString(text, insets.left, y);
        }
    }

    /**
     * Accepts an edit only when the resulting text is empty, a sign (when negatives are allowed),
     * or a number (with decimals if allowed) within the range when the range is not empty. A
     * number under a positive minimum (or over a negative maximum) is let through, as it may be the
     * start of a valid one.
     */
    private static class NumericFilter extends DocumentFilter {
        private final double minimum;
        private final double maximum;
        private final boolean decimals;

        NumericFilter(double minimum, double maximum, boolean decimals) {
            this.minimum = minimum;
            this.maximum = maximum;
            this.decimals = decimals;
        }

        @Override
        public void insertString(FilterBypass bypass, int offset, String text, AttributeSet attributes)
                throws BadLocationException {
            // Inserts and removals go through replace, so every edit is checked on the text it
            // would produce.
            replace(bypass, offset, 0, text, attributes);
        }

        @Override
        public void remove(FilterBypass bypass, int offset, int length) throws BadLocationException {
            replace(bypass, offset, length, "", null);
        }

        @Override
        public void replace(FilterBypass bypass, int offset, int length, String text, AttributeSet attributes)
                throws BadLocationException {
            String current = bypass.getDocument().getText(0, bypass.getDocument().getLength());
            // For example "12" with "5" inserted at offset 1 gives "152", which is checked before
            // the document changes.
            String result = current.substring(0, offset) + (text == null ? "" : text) + current.substring(offset + length);
            // A rejected edit is dropped without notice and the document stays unchanged.
            if (accepts(result)) {
                bypass.replace(offset, length, text, attributes);
            }
        }

        private boolean accepts(String text) {
            // Negatives are allowed when the minimum is below zero or when minimum equals maximum
            // (no range).
            boolean signed = minimum < 0 || minimum == maximum;
            if (text.isEmpty() || (signed && text.equals("-"))) {
                return true;
            }
            // With decimals, partial input such as "5." and ".5" fits; without, at least one digit
            // is needed.
            String pattern = (signed ? "-?" : "") + (decimals ? "\\d*\\.?\\d*" : "\\d+");
            // "." and "-." match the decimal pattern but are not numbers.
            if (!text.matches(pattern) || text.equals(".") || text.equals("-.")) {
                return false;
            }
            double value = Double.parseDouble(text);
            // Range 10..99: "5" is let through as the start of "50", "150" is refused. Range
            // -99..-10: "-5" is let through, "-150" is refused.
            return minimum == maximum || (value >= minimum && value <= maximum) || (value >= 0 && value < minimum)
                    || (value <= 0 && value > maximum);
        }
    }
}
