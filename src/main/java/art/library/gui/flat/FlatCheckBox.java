package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.Icon;
import javax.swing.JCheckBox;
import javax.swing.SwingConstants;
import javax.swing.plaf.UIResource;

/**
 * Flat check box: a square with a tick when selected, in the colours of its look. Built with two
 * texts, it shows the first while selected and the second otherwise.
 */
public class FlatCheckBox extends JCheckBox {

    /** Look of a check box (and of FlatCheck). */
    public static class Look {
        public int horizontalAlignment = SwingConstants.LEFT;
        public int horizontalTextPosition = SwingConstants.TRAILING;
        public Font font = FlatGUI.lookDesign.getFont("label.font");
        public Color colorForeground = FlatGUI.lookDesign.getColor("label.color.foreground");
        /** Colour of the tick. */
        public Color colorForegroundSelected = FlatGUI.lookDesign.getColor("general.selection.color");
        public Color colorBackground = FlatGUI.lookDesign.getColor("label.color.background");
        public Color colorBackgroundDisabled = FlatGUI.lookDesign.getColor("button.color.disabled.background");
        public boolean opaque = false;
    }

    /**
     * The icon is 14 pixels square; the box is drawn 13 wide, so its border, which covers 14
     * pixels, stays inside.
     */
    private static final int SIZE = 14;

    /**
     * Null while JCheckBox's constructor runs, because it calls the overridden setters before this
     * field is assigned.
     */
    private Look look = new Look();

    /** Texts shown while selected and while not; null until setText(String, String). */
    private String textSelected, textDeselected;

    public FlatCheckBox() {
        super();
        setIcon(new CheckIcon(true));
    }

    public FlatCheckBox(String textSelected, String textDeselected) {
        // A new box is unselected, so it starts with the second text.
        super(textDeselected);
        setIcon(new CheckIcon(true));
        setText(textSelected, textDeselected);
    }

    /**
     * Shows the first text while selected and the second otherwise.
     */
    public void setText(String textSelected, String textDeselected) {
        // The null second text marks that no listener exists yet, so repeated calls with a
        // non-null second text add it once.
        if (this.textDeselected == null) {
            addItemListener(new ItemListener() {
                public void itemStateChanged(ItemEvent e) {
                    // Reads the fields, not the arguments, so a later call with new texts takes
                    // effect.
                    setText(isSelected() ? FlatCheckBox.this.textSelected : FlatCheckBox.this.textDeselected);
                }
            });
        }
        this.textSelected = textSelected;
        this.textDeselected = textDeselected;
        // Applied at once too, since no item event fires until the selection changes.
        setText(isSelected() ? textSelected : textDeselected);
    }

    public Look getLook() {
        return look;
    }

    @Override
    public int getHorizontalAlignment() {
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
    public int getHorizontalTextPosition() {
        return look == null ? super.getHorizontalTextPosition() : look.horizontalTextPosition;
    }

    @Override
    public void setHorizontalTextPosition(int position) {
        if (look != null) {
            look.horizontalTextPosition = position;
        }
        super.setHorizontalTextPosition(position);
    }

    @Override
    public Font getFont() {
        return look == null ? super.getFont() : look.font;
    }

    @Override
    public void setFont(Font font) {
        // UIResource values come from the installed UI and must not overwrite the look.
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
        // Disabled has its own background; setBackground changes only the enabled one.
        return isEnabled() ? look.colorBackground : look.colorBackgroundDisabled;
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
        if (look != null) {
            look.opaque = opaque;
        }
        super.setOpaque(opaque);
    }

    /** The square (when "box") and, when selected, the tick. */
    class CheckIcon implements Icon {
        private final boolean box;

        CheckIcon(boolean box) {
            this.box = box;
        }

        public int getIconWidth() {
            return SIZE;
        }

        public int getIconHeight() {
            return SIZE;
        }

        public void paintIcon(Component component, Graphics g, int x, int y) {
            // A copy, so antialiasing and the 2-pixel stroke do not reach the caller's Graphics.
            Graphics2D g2 = (Graphics2D) g.create();
            g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            if (box) {
                // The box takes the text field colours of the design, not the look.
                g2.setColor(FlatGUI.lookDesign.getColor("textfield.color.background"));
                g2.fillRect(x, y, SIZE - 1, SIZE - 1);
                g2.setColor(FlatGUI.lookDesign.getColor("textfield.color.border"));
                g2.drawRect(x, y, SIZE - 1, SIZE - 1);
            }
            if (isSelected()) {
                // A disabled tick is gray whatever the look says.
                g2.setColor(isEnabled() ? look.colorForegroundSelected : Color.gray);
                g2.setStroke(new BasicStroke(2f));
                // Tick from (3,7) down to (6,10) and up to (11,3), inside the 14-pixel icon.
                g2.drawPolyline(new int[] { x + 3, x + 6, x + 11 }, new int[] { y + 7, y + 10, y + 3 }, 3);
            }
            g2.dispose();
        }
    }
}
