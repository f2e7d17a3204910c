package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatBinding;

import java.awt.Graphics;
import java.awt.event.ItemEvent;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultComboBoxModel;
import javax.swing.JComboBox;

/**
 * Flat combo box. Its entries are set with setItems/addItems (kept in listItems); setFieldIndex
 * binds it to an object so that each selection writes the selected index there.
 */
public class FlatComboBox extends JComboBox<Object> {

    /** Look of a combo box. */
    public static class Look {
        /** Line around the box. */
        public boolean border = true;
    }

    /** Entries given through setItems/addItems; null until then. */
    public List<Object> listItems;
    /** Renderer of the entries; a caller may replace it and pass it to setRenderer. */
    public FlatComboBoxItemRenderer flatComboBoxItemRenderer = new FlatComboBoxItemRenderer();

    private final Look look = new Look();
    private FlatBinding bindingIndex;

    public FlatComboBox() {
        super();
        // Replacing flatComboBoxItemRenderer afterwards has no effect until it is passed to
        // setRenderer.
        setRenderer(flatComboBoxItemRenderer);
        setBackground(FlatGUI.lookDesign.getColor("textfield.color.background"));
        setFont(FlatGUI.lookDesign.getFont("textfield.font"));
        addItemListener(e -> {
            // A change of selection fires DESELECTED and SELECTED, so the index is written once.
            // Choosing the entry already selected fires nothing.
            if (e.getStateChange() == ItemEvent.SELECTED && bindingIndex != null) {
                bindingIndex.write(getSelectedIndex());
            }
        });
    }

    public Look getLook() {
        return look;
    }

    /** Replaces the entries. */
    public void setItems(Object[] items) {
        // listItems follows only setItems and addItems. Entries added or removed through JComboBox
        // methods do not appear in it.
        listItems = new ArrayList<Object>(Arrays.asList(items));
        setModel(new DefaultComboBoxModel<Object>(items));
    }

    /** Appends entries. */
    public void addItems(Object[] items) {
        if (listItems == null) {
            listItems = new ArrayList<Object>();
        }
        for (Object item : items) {
            listItems.add(item);
            // Adding the first entry to an empty box selects it, which can write index 0 through
            // the binding.
            addItem(item);
        }
    }

    /** Each selection writes the selected index to the attribute name of object (see FlatBinding). */
    public void setFieldIndex(Object object, String name) {
        // Only later selections are written; the current index is not written now.
        bindingIndex = new FlatBinding(object, name);
    }

    /** Text typed in an editable box, or the text of the selected entry. */
    public String getText() {
        if (isEditable()) {
            // In an editable box this is the typed text, even when it matches no entry.
            return getEditor().getItem() == null ? "" : getEditor().getItem().toString();
        }
        return getSelectedItem() == null ? "" : getSelectedItem().toString();
    }

    @Override
    protected void paintBorder(Graphics g) {
        if (look.border) {
            g.setColor(FlatGUI.lookDesign.getColor("textfield.color.border"));
            // The minus 1 keeps the right and bottom lines inside the component.
            g.drawRect(0, 0, getWidth() - 1, getHeight() - 1);
        }
    }
}
