package art.library.gui.flat;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JToggleButton;
import javax.swing.plaf.UIResource;

/**
 * Flat toggle button: a FlatButton that stays selected; selected, it paints the selected
 * background of its look.
 */
public class FlatToggleButton extends JToggleButton {

    /**
     * The painting state; the getters below read it instead of the Swing properties.
     */
    private FlatButton.Look look = new FlatButton.Look();

    public FlatToggleButton() {
        super();
        FlatButton.initialise(this);
    }

    public FlatToggleButton(String text) {
        super(text);
        FlatButton.initialise(this);
    }

    public FlatButton.Look getLook() {
        return look;
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    @Override
    public void setText(String text) {
        // Shows the text with Mnemonics.strip applied, and passes the raw text to Mnemonics.apply.
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }

    /** Width the button needs to show its text and icon. */
    public int getStringWidth() {
        return FlatButton.stringWidth(this);
    }

    @Override
    public void setFont(Font font) {
        // look is still null while the JToggleButton constructor calls these setters. UIResource
        // values come from the look and feel and must not overwrite the look.
        if (look != null && !(font instanceof UIResource)) {
            look.font = font;
            // Selected text uses the same font as unselected text.
            look.fontSelected = font;
        }
        super.setFont(font);
    }

    @Override
    public void setForeground(Color foreground) {
        if (look != null && !(foreground instanceof UIResource)) {
            look.colorForeground = foreground;
        }
        super.setForeground(foreground);
    }

    @Override
    public void setBackground(Color background) {
        if (look != null && !(background instanceof UIResource)) {
            look.colorBackground = background;
        }
        super.setBackground(background);
    }

    @Override
    public void setHorizontalAlignment(int alignment) {
        if (look != null) {
            look.horizontalAlignment = alignment;
        }
        super.setHorizontalAlignment(alignment);
    }

    @Override
    public int getHorizontalAlignment() {
        // Each getter falls back to Swing while look is null, which is during construction.
        return look == null ? super.getHorizontalAlignment() : look.horizontalAlignment;
    }

    @Override
    public int getVerticalAlignment() {
        return look == null ? super.getVerticalAlignment() : look.verticalAlignment;
    }

    @Override
    public int getHorizontalTextPosition() {
        return look == null ? super.getHorizontalTextPosition() : look.horizontalTextPosition;
    }

    @Override
    public Font getFont() {
        return look == null ? super.getFont() : FlatButton.font(this, look);
    }

    @Override
    public Color getForeground() {
        return look == null ? super.getForeground() : look.colorForeground;
    }

    @Override
    public boolean isFocusPainted() {
        return look == null ? super.isFocusPainted() : look.focus;
    }

    @Override
    public boolean isOpaque() {
        return look == null ? super.isOpaque() : look.opaque;
    }

    @Override
    public Insets getInsets() {
        return look == null ? super.getInsets() : FlatButton.insets(look);
    }

    @Override
    public Insets getInsets(Insets insets) {
        // The argument is ignored, and the insets come from the look.
        return getInsets();
    }

    @Override
    protected void paintComponent(Graphics g) {
        // FlatButton.paint does all the painting, including the selected background; the Swing UI
        // delegate does not paint.
        FlatButton.paint(this, look, g);
    }
}
