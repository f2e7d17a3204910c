package art.library.gui.flat;

import art.library.gui.FlatGUI;

import java.awt.Component;

import javax.swing.BorderFactory;
import javax.swing.JScrollPane;

/**
 * Flat scroll pane: no border, the scroll-pane background, and a wheel step of 16 pixels.
 */
public class FlatScrollPane extends JScrollPane {

    public FlatScrollPane() {
        super();
        initialise();
    }

    public FlatScrollPane(Component view) {
        super(view);
        initialise();
    }

    private void initialise() {
        setBorder(BorderFactory.createEmptyBorder());
        // The viewport, not the pane, is what shows behind a view smaller than the visible area.
        getViewport().setBackground(FlatGUI.lookDesign.getColor("scrollpane.color.background"));
        // Pixels per wheel notch or arrow click, on both bars.
        getVerticalScrollBar().setUnitIncrement(16);
        getHorizontalScrollBar().setUnitIncrement(16);
    }
}
