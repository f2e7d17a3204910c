package art.library.gui.flat;

/**
 * A tick without a box: shown only while selected, in the look's colorForegroundSelected (for
 * "Ok" cells of tables).
 */
public class FlatCheck extends FlatCheckBox {

    public FlatCheck() {
        super();
        // No box: only the tick is drawn, and only while selected.
        setIcon(new CheckIcon(false));
    }
}
