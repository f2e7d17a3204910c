package art.library.gui.flat;

import art.library.gui.flat.colorpicker.model.ColorModel;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;

import javax.swing.JColorChooser;
import javax.swing.JPanel;
import javax.swing.colorchooser.AbstractColorChooserPanel;

/**
 * Colour picker: each colour the user picks is passed at once to the colour listeners.
 */
public class FlatColorPicker extends FlatPanel {

    private final JColorChooser chooser = new JColorChooser();
    private final List<Consumer<ColorModel>> listeners = new ArrayList<Consumer<ColorModel>>();
    /** True while setColor runs: the listeners are not told then. */
    private boolean setting = false;

    /**
     * @param palette show the palette of swatches (else only the colour models)
     * @param preview show the preview of the colour
     */
    public FlatColorPicker(boolean palette, boolean preview) {
        if (!palette) {
            for (AbstractColorChooserPanel panel : chooser.getChooserPanels()) {
                // Matched by class name, so a swatch panel whose class name lacks "Swatch" keeps
                // the palette.
                if (panel.getClass().getName().contains("Swatch")) {
                    chooser.removeChooserPanel(panel);
                }
            }
        }
        if (!preview) {
            // An empty panel shows no preview.
            chooser.setPreviewPanel(new JPanel());
        }
        chooser.getSelectionModel().addChangeListener(e -> {
            if (!setting) {
                // One ColorModel per change, shared by all listeners.
                ColorModel model = new ColorModel(chooser.getColor());
                // A copy, so a listener may add another while being told.
                for (Consumer<ColorModel> listener : new ArrayList<Consumer<ColorModel>>(listeners)) {
                    listener.accept(model);
                }
            }
        });
        setLayout(new BorderLayout());
        add(chooser, BorderLayout.CENTER);
    }

    public void addColorListener(Consumer<ColorModel> listener) {
        listeners.add(listener);
    }

    /** Colour shown (the listeners are not told). */
    public void setColor(Color color) {
        // Cleared in finally, so an exception from setColor cannot leave the listeners muted.
        setting = true;
        try {
            // null shows white. Setting the colour already shown fires no change.
            chooser.setColor(color == null ? Color.white : color);
        } finally {
            setting = false;
        }
    }
}
