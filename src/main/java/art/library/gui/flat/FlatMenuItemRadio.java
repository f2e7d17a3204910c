package art.library.gui.flat;

import javax.swing.JRadioButtonMenuItem;

/**
 * Flat radio menu item carrying an object of the caller.
 */
public class FlatMenuItemRadio extends JRadioButtonMenuItem {

    /**
     * Whatever the caller attaches; null until setObject, and never read by the item itself.
     */
    private Object object = null;

    public FlatMenuItemRadio() {
        super();
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
