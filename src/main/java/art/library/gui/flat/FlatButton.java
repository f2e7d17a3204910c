package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;
import java.net.URL;

import javax.swing.AbstractButton;
import javax.swing.ButtonModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Flat button. Colours, font, alignment, margin and borders come from its look when it paints,
 * so a change to getLook() shows on the next repaint (after revalidate() for sizes).
 */
public class FlatButton extends JButton {

    /** Look of a button (also of FlatToggleButton). */
    public static class Look {
        /**
         * Colours and fonts are read from FlatGUI.lookDesign when the Look is created, so a later
         * design change does not reach existing buttons.
         */
        public int horizontalAlignment = SwingConstants.LEFT;
        public int verticalAlignment = SwingConstants.CENTER;
        public int horizontalTextPosition = SwingConstants.TRAILING;
        public Insets margin = new Insets(2, 6, 2, 6);
        public Font font = FlatGUI.lookDesign.getFont("button.font");
        /** Font while pressed or selected. */
        public Font fontSelected = FlatGUI.lookDesign.getFont("button.font");
        public Color colorForeground = FlatGUI.lookDesign.getColor("button.color.foreground");
        public Color colorBackground = FlatGUI.lookDesign.getColor("button.color.background");
        public Color colorBackgroundRollover = FlatGUI.lookDesign.getColor("button.color.rollover.background");
        public Color colorBackgroundSelected = FlatGUI.lookDesign.getColor("button.color.selected.background");
        public Color colorBackgroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.background");
        /** Background painted when idle; rollover, pressed and selected states always paint theirs. */
        public boolean opaque = false;
        /** Border always, on rollover, and while pressed or selected. */
        public boolean border = false;
        public boolean borderRollover = true;
        public boolean borderSelected = true;
        public int borderThickness = 1;
        /** Raised 3D edge (light top-left, dark bottom-right). */
        public boolean tresd = false;
        /** Focus rectangle painted when focused. */
        public boolean focus = false;
    }

    /**
     * Null while JButton's constructor runs, because it calls setFont, setForeground and similar
     * before this field is assigned; every override checks for that.
     */
    private Look look = new Look();

    public FlatButton() {
        super();
        initialise(this);
    }

    public FlatButton(String text) {
        super(text);
        initialise(this);
    }

    public Look getLook() {
        return look;
    }

    /** Shows the image at url; null (an icon that is not shipped) shows no icon. */
    public void setIcon(URL url) {
        setIcon(url == null ? null : new ImageIcon(url));
    }

    /** Shows the image of the resource at path; null (or an icon that is not shipped) shows no icon. */
    public void setIcon(String path) {
        setIcon(path == null ? null : FlatGUI.getResourceIcon(path));
    }

    @Override
    public void setText(String text) {
        super.setText(Mnemonics.strip(text));
        Mnemonics.apply(this, text);
    }

    /** Width the button needs to show its text and icon. */
    public int getStringWidth() {
        return stringWidth(this);
    }

    @Override
    public void setFont(Font font) {
        // UIResource values come from the installed UI, on construction or a look-and-feel change,
        // and must not overwrite the flat look.
        if (look != null && !(font instanceof UIResource)) {
            look.font = font;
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
        // The look, not the JButton property, decides layout and painting; the setter keeps both
        // in step.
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
        // The font follows the model state, so pressing or selecting can change the text width.
        return look == null ? super.getFont() : font(this, look);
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
        // Margin plus border thickness on every side, so the border never covers the content.
        return look == null ? super.getInsets() : insets(look);
    }

    @Override
    public Insets getInsets(Insets insets) {
        // The argument is not filled in; a new Insets is returned each call.
        return getInsets();
    }

    @Override
    protected void paintComponent(Graphics g) {
        paint(this, look, g);
    }

    /** Flat settings shared by FlatButton and FlatToggleButton. */
    static void initialise(AbstractButton button) {
        // The UI must neither fill nor draw a border: paintBackground draws both from the look.
        button.setContentAreaFilled(false);
        button.setBorderPainted(false);
        button.setRolloverEnabled(true);
    }

    static Font font(AbstractButton button, Look look) {
        ButtonModel model = button.getModel();
        // A button without a model uses the normal font.
        boolean selected = model != null && (model.isPressed() || model.isSelected());
        return selected && look.fontSelected != null ? look.fontSelected : look.font;
    }

    static Insets insets(Look look) {
        // The default margin (2, 6, 2, 6) with thickness 1 gives (3, 7, 3, 7).
        int border = look.borderThickness;
        return new Insets(look.margin.top + border, look.margin.left + border, look.margin.bottom + border,
                look.margin.right + border);
    }

    static int stringWidth(AbstractButton button) {
        // Example: insets 7 + 7, text 40, icon 16 and the default gap of 4 give 74.
        Insets insets = button.getInsets();
        int width = insets.left + insets.right;
        if (button.getText() != null && !button.getText().isEmpty()) {
            FontMetrics metrics = button.getFontMetrics(button.getFont());
            width += metrics.stringWidth(button.getText());
        }
        if (button.getIcon() != null) {
            width += button.getIcon().getIconWidth();
            if (button.getText() != null && !button.getText().isEmpty()) {
                width += button.getIconTextGap();
            }
        }
        return width;
    }

    /** Paints a flat button (also FlatToggleButton): its background and border, then its text and icon. */
    static void paint(AbstractButton button, Look look, Graphics g) {
        paintBackground(button, look, g);
        // Text and icon only: the UI's update() would fill an opaque button again with getBackground()
        Graphics scratch = g.create();
        try {
            // The copy keeps colour, font and clip changes made by the UI from reaching g.
            button.getUI().paint(scratch, button);
        } finally {
            scratch.dispose();
        }
    }

    /**
     * Background and border of a flat button for its state: disabled, pressed or selected,
     * rollover, or idle (painted only when opaque).
     */
    private static void paintBackground(AbstractButton button, Look look, Graphics g) {
        ButtonModel model = button.getModel();
        // Disabled wins over pressed or selected, which win over rollover. A disabled button is
        // filled only when opaque.
        boolean selected = model.isPressed() || model.isSelected();
        boolean rollover = model.isRollover();
        Color background = null;
        if (!button.isEnabled()) {
            background = look.opaque ? look.colorBackgroundDisabled : null;
        } else if (selected) {
            background = look.colorBackgroundSelected;
        } else if (rollover) {
            background = look.colorBackgroundRollover;
        } else if (look.opaque) {
            background = look.colorBackground;
        }
        int width = button.getWidth();
        int height = button.getHeight();
        if (background != null) {
            g.setColor(background);
            g.fillRect(0, 0, width, height);
        }
        // The rollover border shows only when enabled; the pressed or selected border shows even
        // when disabled.
        boolean border = look.border || (rollover && look.borderRollover && button.isEnabled())
                || (selected && look.borderSelected);
        if (border && look.borderThickness > 0) {
            // The border colour comes from the design, not the look, so it cannot differ per
            // button.
            g.setColor(FlatGUI.lookDesign.getColor("button.color.border"));
            for (int i = 0; i < look.borderThickness; i++) {
                // Each ring is inset one more pixel: thickness 2 on a 50 by 20 button draws 49 by
                // 19 at 0 and 47 by 17 at 1.
                g.drawRect(i, i, width - 1 - 2 * i, height - 1 - 2 * i);
            }
        }
        if (look.tresd) {
            // Pressed or selected swaps the light and dark edges, so the button looks sunken.
            g.setColor(selected ? Color.gray : Color.white);
            g.drawLine(0, 0, width - 1, 0);
            g.drawLine(0, 0, 0, height - 1);
            g.setColor(selected ? Color.white : Color.gray);
            g.drawLine(0, height - 1, width - 1, height - 1);
            g.drawLine(width - 1, 0, width - 1, height - 1);
        }
    }
}
