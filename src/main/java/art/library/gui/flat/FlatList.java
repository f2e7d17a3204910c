package art.library.gui.flat;

import art.library.gui.FlatGUI;

import javax.swing.JList;

/**
 * Flat list in the list colours of the look.
 */
public class FlatList<E> extends JList<E> {

    public FlatList() {
        super();
        initialise();
    }

    public FlatList(E[] values) {
        super(values);
        initialise();
    }

    /**
     * Colours and font are read from the look design once, when the list is built.
     */
    private void initialise() {
        setBackground(FlatGUI.lookDesign.getColor("list.color.background"));
        setForeground(FlatGUI.lookDesign.getColor("list.color.foreground"));
        setSelectionBackground(FlatGUI.lookDesign.getColor("list.color.selected.background"));
        setSelectionForeground(FlatGUI.lookDesign.getColor("list.color.selected.foreground"));
        setFont(FlatGUI.lookDesign.getFont("list.font"));
    }

    /** Replaces the items of the list. */
    public void setValues(E[] values) {
        // Replaces the list's model with one holding these values.
        setListData(values);
    }
}
