package art.library.gui.flat.listeners;

import java.awt.Color;

/**
 * Told about a FlatColorChooser: the colour accepted, or the choice cancelled.
 */
public abstract class FlatColorChooserListener {

    /**
     * The colour the user accepted.
     */
    public abstract void accept(Color color);

    /**
     * The choice was abandoned; no colour follows.
     */
    public abstract void cancel();
}
