package art.library.gui.flat;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * A slider with its value written beside it. It starts read-only (setEditable(true) lets the
 * user move it); each value can be written to a bound object (setField).
 */
public class FlatSlider2 extends FlatPanel {

    /** The slider itself, for listeners and its range. */
    public FlatSlider flatSlider = new FlatSlider();

    private final FlatLabel label = new FlatLabel();
    private FlatBinding binding = null;

    public FlatSlider2(int minimum, int maximum) {
        this(minimum, minimum, maximum);
    }

    public FlatSlider2(int minimum, int value, int maximum) {
        super();
        // Extent 0; the model widens the minimum or maximum to take in a value outside them.
        flatSlider.getModel().setRangeProperties(value, 0, minimum, maximum, false);
        // Disabled means read-only until setEditable(true).
        flatSlider.setEnabled(false);
        flatSlider.setOpaque(false);
        label.getLook().horizontalAlignment = SwingConstants.RIGHT;
        // A fixed 48-pixel column for the value; BorderLayout sets the height.
        label.setPreferredSize(new Dimension(48, 0));
        label.setText(String.valueOf(flatSlider.getValue()));
        flatSlider.addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                label.setText(String.valueOf(flatSlider.getValue()));
                // Every change is written, whether from the user or from setValue.
                if (binding != null) {
                    binding.write(flatSlider.getValue());
                }
            }
        });
        getLook().opaque = false;
        setLayout(new BorderLayout());
        add(flatSlider, BorderLayout.CENTER);
        add(label, BorderLayout.EAST);
    }

    public int getValue() {
        return flatSlider.getValue();
    }

    public void setValue(int value) {
        flatSlider.setValue(value);
    }

    /** A value in fractions (seconds...), shown rounded to the slider's whole steps. */
    public void setValue(float value) {
        // Math.round: 2.5 shows 3, -2.5 shows -2.
        setValue(Math.round(value));
    }

    /**
     * Sets the range and the value together (rounded); the range widens to take in a value
     * outside it, so (0, v, 0) shows v on a 0..v slider.
     */
    public void setValue(double minimum, double value, double maximum) {
        // Example: (0, 7.6, 0) gives value 8 on a 0..8 slider.
        flatSlider.getModel().setRangeProperties((int) Math.round(value), 0, (int) Math.round(minimum),
                (int) Math.round(maximum), false);
    }

    public void setEditable(boolean editable) {
        flatSlider.setEnabled(editable);
    }

    /** Each value is written to the attribute "name" of object (see FlatBinding). */
    public void setField(Object object, String name) {
        binding = new FlatBinding(object, name);
    }
}
