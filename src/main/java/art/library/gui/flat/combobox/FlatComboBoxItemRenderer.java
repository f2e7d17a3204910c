package art.library.gui.flat.combobox;

import art.library.gui.FlatGUI;
import art.library.gui.flat.FlatLabel;

import java.awt.Component;

import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Renderer of the entries of a flat combo box: a flat label with the entry's text, in the
 * selection colours when the entry is selected. Subclasses may paint it their own way.
 */
public class FlatComboBoxItemRenderer extends FlatLabel implements ListCellRenderer<Object> {

    public FlatComboBoxItemRenderer() {
        // Opaque so that the background colour is painted.
        getLook().opaque = true;
    }

    public Component getListCellRendererComponent(JList<?> list, Object value, int index, boolean isSelected,
            boolean cellHasFocus) {
        // One label is reused for every cell, so each call sets the text and both colours and
        // nothing carries over from the previous cell. A null value, such as an empty box's
        // selection, shows as empty text.
        setText(value == null ? "" : value.toString());
        getLook().colorBackground = FlatGUI.lookDesign
                .getColor(isSelected ? "list.color.selected.background" : "list.color.background");
        getLook().colorForeground = FlatGUI.lookDesign
                .getColor(isSelected ? "list.color.selected.foreground" : "list.color.foreground");
        return this;
    }
}
