package art.library.gui.flat;

import java.awt.GridLayout;

/**
 * A row of text fields, one per value (a rectangle's top, left, bottom, right...).
 */
public class FlatTextFieldMultiple extends FlatPanel {

    private final FlatTextField[] fields;

    public FlatTextFieldMultiple(int count) {
        super();
        fields = new FlatTextField[count];
        // One row of count columns with 2 pixel gaps; GridLayout gives every field the same width.
        setLayout(new GridLayout(1, count, 2, 0));
        for (int i = 0; i < count; i++) {
            fields[i] = new FlatTextField();
            fields[i].setNumeric(true, 0.0, 0.0);
            add(fields[i]);
        }
    }

    /** Writes the values in order; fields without a value are cleared. */
    public void setValues(double[] values) {
        for (int i = 0; i < fields.length; i++) {
            // values must not be null. Values beyond the number of fields are ignored, and fields
            // beyond the values are cleared.
            fields[i].setText(i < values.length ? String.valueOf(values[i]) : "");
        }
    }
}
