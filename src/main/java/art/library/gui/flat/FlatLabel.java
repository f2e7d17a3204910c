package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Flat label. Colours, font, alignment, margin and border come from its look when it paints, so a
 * change to getLook() shows on the next repaint (after revalidate() for sizes).
 */
public class FlatLabel extends JLabel {

    /*
     * Setters of font, colours and opacity write the look too, except values of the Swing look and
     * feel (UIResource), which would otherwise overwrite the flat look.
     */

    /** Look of a label. */
    public static class Look {
        public int horizontalAlignment = SwingConstants.LEFT;
        public int horizontalTextPosition = SwingConstants.TRAILING;
        public int verticalTextPosition = SwingConstants.CENTER;
        public Insets margin = new Insets(0, 4, 0, 4);
        /**
         * Font and colours are read from the look design when the Look is built, one Look per
         * label.
         */
        public Font font = FlatGUI.lookDesign.getFont("label.font");
        public Color colorForeground = FlatGUI.lookDesign.getColor("label.color.foreground");
        public Color colorBackground = FlatGUI.lookDesign.getColor("label.color.background");
        public boolean opaque = false;
        /** Line of borderThickness pixels around the label, in its foreground colour. */
        public boolean border = false;
        public int borderThickness = 1;
    }

    private Look look = new Look();

    public FlatLabel() {
        super();
    }

    public FlatLabel(String text) {
        super(text);
    }

    public Look getLook() {
        return look;
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    /** Width of the text and icon plus the margins (not the border). */
    public int getStringWidth() {
        int width = look.margin.left + look.margin.right;
        String text = getText();
        if (text != null && !text.isEmpty()) {
            width += getFontMetrics(getFont()).stringWidth(text);
        }
        if (getIcon() != null) {
            // The icon-text gap counts only when there are both an icon and text.
            width += getIcon().getIconWidth() + (text != null && !text.isEmpty() ? getIconTextGap() : 0);
        }
        return width;
    }

    /** Height of a line of text (or of the icon, if taller) plus the margins (not the border). */
    public int getStringHeight() {
        FontMetrics metrics = getFontMetrics(getFont());
        int height = metrics.getHeight();
        if (getIcon() != null) {
            height = Math.max(height, getIcon().getIconHeight());
        }
        return height + look.margin.top + look.margin.bottom;
    }

    @Override
    public int getHorizontalAlignment() {
        // look is null while JLabel's constructor runs, because field initialisers run after it.
        // Until then the plain label values apply.
        return look == null ? super.getHorizontalAlignment() : look.horizontalAlignment;
    }

    @Override
    public int getHorizontalTextPosition() {
        return look == null ? super.getHorizontalTextPosition() : look.horizontalTextPosition;
    }

    @Override
    public int getVerticalTextPosition() {
        return look == null ? super.getVerticalTextPosition() : look.verticalTextPosition;
    }

    @Override
    public Font getFont() {
        return look == null ? super.getFont() : look.font;
    }

    @Override
    public void setFont(Font font) {
        // Values set by the Swing look and feel are not written to the look, so they cannot
        // replace the flat font.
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
        return look == null ? super.getBackground() : look.colorBackground;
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
    public void setOpaque(boolean opaque) {
        // Opacity has no UIResource form, so every call writes the look.
        if (look != null) {
            look.opaque = opaque;
        }
        super.setOpaque(opaque);
    }

    @Override
    public Insets getInsets() {
        if (look == null) {
            return super.getInsets();
        }
        // Margin plus border on each side. The default margin (0, 4, 0, 4) with a 1-pixel border
        // gives (1, 5, 1, 5).
        int border = look.border ? look.borderThickness : 0;
        return new Insets(look.margin.top + border, look.margin.left + border, look.margin.bottom + border,
                look.margin.right + border);
    }

    @Override
    public Insets getInsets(Insets insets) {
        // Ignores the passed object and returns new insets from the look.
        return getInsets();
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (look.border) {
            g.setColor(look.colorForeground);
            // One rectangle per pixel of thickness, each one pixel further inside.
            for (int i = 0; i < look.borderThickness; i++) {
                g.drawRect(i, i, getWidth() - 1 - 2 * i, getHeight() - 1 - 2 * i);
            }
        }
    }
}
