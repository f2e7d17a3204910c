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
    /** Proportional location waiting for the first layout with a size, -1 when none. */
    private double pendingLocation = -1;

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

    /**
     * A proportion of a pane not laid out yet (no size) would give location 0: it is kept and
     * applied at the first layout with a size. Resizing the pane then shares the space in the same
     * proportion.
     */
    @Override
    public void setDividerLocation(double proportionalLocation) {
        // Example: -0.2 becomes 0 and 1.5 becomes 1.
        double location = Math.max(0.0, Math.min(1.0, proportionalLocation));
        // The resize weight equals the proportion, so resizing keeps the divider at the same
        // fraction.
        setResizeWeight(location);
        // No size yet along the split: the proportion waits for doLayout.
        if ((getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) <= 0) {
            pendingLocation = location;
            return;
        }
        super.setDividerLocation(location);
    }

    /** A location in pixels replaces a proportion still waiting for the first layout. */
    @Override
    public void setDividerLocation(int location) {
        // A location in pixels wins: a proportion still waiting is dropped.
        pendingLocation = -1;
        super.setDividerLocation(location);
    }

    @Override
    public void doLayout() {
        if (pendingLocation >= 0 && (getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) > 0) {
            super.setDividerLocation(pendingLocation);
        }
        super.doLayout();
    }

    /** Divider location as a fraction of the space it moves in: 0 and 1 at the ends. */
    public double getProportionalLocation() {
        // Example: width 405 and divider 5 leave 400; location 200 gives 0.5.
        int size = (getOrientation() == HORIZONTAL_SPLIT ? getWidth() : getHeight()) - getDividerSize();
        return size <= 0 ? 0 : Math.max(0.0, Math.min(1.0, (double) getDividerLocation() / size));
    }

    /** Moves the divider to the end, so the second component takes no space. */
    public void collapse() {
        // A second collapse keeps the first location, so expand returns to where the first one
        // found it.
        if (locationBeforeCollapse < 0) {
            locationBeforeCollapse = getDividerLocation();
        }
        // Goes through the override, so the resize weight becomes 1 too.
        setDividerLocation(1.0);
    }

    /** Brings the divider back to where collapse() found it, or to the preferred sizes. */
    public void expand() {
        if (locationBeforeCollapse >= 0) {
            setDividerLocation(locationBeforeCollapse);
            locationBeforeCollapse = -1;
        } else {
            // Never collapsed: both sides go back to their preferred sizes.
            resetToPreferredSizes();
        }
    }
}
