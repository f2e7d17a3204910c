package art.library.gui.flat.table;

import java.awt.event.KeyEvent;

/**
 * Hears a flat table. Every hook does nothing until a subclass overrides it.
 */
public abstract class FlatTableListener {

    /** The selection changed; the selected row objects (empty when none). */
    public void selection(Object[] objects) {
    }

    /** Hook without the selection (listeners' own code calls it); does nothing unless overridden. */
    public void selection() {
    }

    /** A row was double-clicked; the selected row objects. */
    public void doubleClick(Object[] objects) {
    }

    /** A cell of this row object was edited. */
    public void modified(Object object) {
    }

    /** Insert was pressed (the table is newable); the selected row index, -1 when none. */
    public void add(int row) {
    }

    /** Delete was pressed (the table is deletable) on the selected row objects. */
    public void delete(Object[] objects, KeyEvent evt) {
    }

    /** A button cell of the row object source was clicked; the selected row objects. */
    public void button(Object source, Object[] objects) {
    }
}
