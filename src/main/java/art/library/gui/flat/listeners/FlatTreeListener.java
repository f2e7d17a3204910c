package art.library.gui.flat.listeners;

import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.List;

/**
 * Told about a FlatTree: the user objects of the nodes selected, double-clicked, asked for a
 * popup or a tooltip, dragged and dropped; keys pressed on the tree; check boxes changed.
 */
public abstract class FlatTreeListener {

    /** The selection changed; the user objects of the selected nodes. */
    public abstract void selected(List<Object> lobjects);

    /**
     * The object is the user object of the node double-clicked.
     */
    public abstract void doubleClick(Object object);

    /** The mouse rests on the node of object. */
    public abstract void tooltip(Object object, Component component, MouseEvent event);

    /** Right click; the user objects of the selected nodes. */
    public abstract void popup(List<Object> lselectedObject, Component component, MouseEvent event);

    /** The dragged nodes were dropped on the node of object. */
    public abstract void dragDrop(Object object);

    /** The node of object is being dragged. */
    public abstract void dragging(Object object);

    /** A key pressed on the tree (its source is the tree). */
    public abstract void keyPressed(KeyEvent event);

    /** A check box of a check tree changed. */
    public abstract void checked();
}
