package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Color;

import javax.swing.JSlider;
import javax.swing.plaf.UIResource;

/**
 * Flat slider, painted on the background of its look.
 */
public class FlatSlider extends JSlider {

    /** Look of a slider. */
    public static class Look {
        public Color colorBackground = FlatGUI.lookDesign.getColor("panel.color.background");
    }

    /**
     * Null while JSlider's constructor runs; getBackground and setBackground then use the
     * superclass.
     */
    private Look look = new Look();

    public FlatSlider() {
        super();
    }

    public FlatSlider(int orientation, int minimum, int maximum, int value) {
        super(orientation, minimum, maximum, value);
    }

    public Look getLook() {
        return look;
    }

    @Override
    public Color getBackground() {
        return look == null ? super.getBackground() : look.colorBackground;
    }

    @Override
    public void setBackground(Color background) {
        // Look-and-feel colours (UIResource) are not stored, so a theme update keeps the look's
        // colour.
        if (look != null && !(background instanceof UIResource)) {
            look.colorBackground = background;
        }
        super.setBackground(background);
    }
}
