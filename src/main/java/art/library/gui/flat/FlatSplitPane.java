package art.library.gui.flat;

import javax.swing.BorderFactory;
import javax.swing.JSplitPane;

/**
 * Flat split pane with one-touch arrows. A proportional divider location outside 0..1 is taken as
 * the nearer end; collapse() hides the second component and expand() brings it back.
 */
public class FlatSplitPane extends JSplitPane {

    /** Divider location before collapse(), -1 when not collapsed. */
    private int locationBeforeCollapse = -1;

    public FlatSplitPane() {
        super();
        initialise();
    }

    public FlatSplitPane(int orientation) {
        super(orientation);
        initialise();
    }

    private void initialise() {
        setBorder(BorderFactory.createEmptyBorder());
        setOneTouchExpandable(true);
        setContinuousLayout(true);
    }

    /** Shows the divider's arrows that collapse either side in one click. */
    public void setOneTouchExpandable() {
        setOneTouchExpandable(true);
    }

    /** Divider width; 0 hides it. */
    public void changeDividerSize(int size) {
        setDividerSize(size);
    }

    @Override
    public void setDividerLocation(double proportionalLocation) {
        super.setDividerLocation(Math.max(0.0, Math.min(1.0, proportionalLocation)));
    }

    /** Divider location as a fraction of the space it moves in: 0 and 1 at the ends. */
    public double getProportionalLocation() {
        int size = (getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize();
        return size <= 0 ? 0 : Math.max(0.0, Math.min(1.0, (double) getDividerLocation() / size));
    }

    /** Moves the divider to the end, so the second component takes no space. */
    public void collapse() {
        if (locationBeforeCollapse < 0) {
            locationBeforeCollapse = getDividerLocation();
        }
        setDividerLocation(1.0);
    }

    /** Brings the divider back to where collapse() found it, or to the preferred sizes. */
    public void expand() {
        if (locationBeforeCollapse >= 0) {
            setDividerLocation(locationBeforeCollapse);
            locationBeforeCollapse = -1;
        } else {
            resetToPreferredSizes();
        }
    }
}
