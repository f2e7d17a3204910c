package art.library.gui.flat;

/**
 * Pop-up holding a panel (a device list, a small form) rather than menu items.
 */
public class FlatPopup extends FlatPopupMenu {

    /**
     * Adds nothing to FlatPopupMenu; the type only names its use.
     */
    public FlatPopup() {
        super();
    }
}
