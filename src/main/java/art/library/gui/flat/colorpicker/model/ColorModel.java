package art.library.gui.flat.colorpicker.model;

import java.awt.Color;

/**
 * The colour chosen in a FlatColorPicker.
 */
public class ColorModel {

    /**
     * The colour cannot change, so a new colour needs a new model.
     */
    private final Color color;

    public ColorModel(Color color) {
        this.color = color;
    }

    public Color getColor() {
        return color;
    }
}
