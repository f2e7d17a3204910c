package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.plaf.UIResource;

/**
 * Flat panel. Its colour and opacity are read from its look each time it paints, so a change to
 * getLook() shows on the next repaint. Windows call selection()/deselection() when the panel
 * becomes (or stops being) the one shown; subclasses override them.
 */
public class FlatPanel extends JPanel {

    /** Look of a panel. */
    public static class Look {
        /**
         * Read once when the look is made; a later change in lookDesign does not reach existing
         * panels.
         */
        public Color background = FlatGUI.lookDesign.getColor("panel.color.background");
        public boolean opaque = true;
    }

    /**
     * Null while JPanel's constructor runs, since field initialisers run after it; the overrides
     * below fall back to JPanel then.
     */
    private Look look = new Look();

    public FlatPanel() {
        super();
    }

    public Look getLook() {
        return look;
    }

    @Override
    public Color getBackground() {
        return look == null ? super.getBackground() : look.background;
    }

    @Override
    public void setBackground(Color background) {
        // Look-and-feel colours (UIResource) are set on each UI install or update; keeping them
        // out of the look stops a theme update replacing the panel's colour.
        if (look != null && !(background instanceof UIResource)) {
            look.background = background;
        }
        super.setBackground(background);
    }

    @Override
    public boolean isOpaque() {
        return look == null ? super.isOpaque() : look.opaque;
    }

    @Override
    public void setOpaque(boolean opaque) {
        // The look and isOpaque share one flag, so setOpaque and getLook().opaque are the same
        // setting.
        if (look != null) {
            look.opaque = opaque;
        }
        super.setOpaque(opaque);
    }

    /** Called when the panel becomes the one shown. */
    public void selection() {
    }

    /** Called when the panel stops being the one shown. */
    public void deselection() {
    }

    /** An empty panel of the given size, to space components apart. */
    public static FlatPanel getSeparator(int width, int height) {
        FlatPanel separator = new FlatPanel();
        // Not opaque, so the parent's background shows through the gap.
        separator.setOpaque(false);
        separator.setPreferredSize(new Dimension(width, height));
        return separator;
    }

    /** Light separator lines of the given widths on each side (top, left, bottom, right). */
    public void setRaisedBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right,
                FlatGUI.lookDesign.getColor("panel.color.border.raised")));
    }

    /** setRaisedBorder with empty margins inside the lines. */
    public void setRaisedBorder(int top, int left, int bottom, int right, Insets margins) {
        setBorder(BorderFactory.createCompoundBorder(
                BorderFactory.createMatteBorder(top, left, bottom, right,
                        FlatGUI.lookDesign.getColor("panel.color.border.raised")),
                new EmptyBorder(margins)));
    }

    /** Border lines of the given widths on each side (top, left, bottom, right). */
    public void setMatteBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right,
                FlatGUI.lookDesign.getColor("panel.color.border")));
    }

    /** Border lines in the text-field border colour, framing a control. */
    public void setLineBorder(int top, int left, int bottom, int right) {
        setBorder(BorderFactory.createMatteBorder(top, left, bottom, right,
                FlatGUI.lookDesign.getColor("textfield.color.border")));
    }

    /** Empty margins around the panel's content. */
    public void setPanelMargins(Insets margins) {
        setBorder(new EmptyBorder(margins));
    }
}
