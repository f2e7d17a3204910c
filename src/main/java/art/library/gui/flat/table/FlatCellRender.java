package art.library.gui.flat.table;

import art.library.gui.flat.FlatCheck;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Renderer of the cells of a flat table. It shows a value by the render type of its column: text
 * (dates, durations and numbers formatted), a check for booleans, a coloured cell for colours.
 * Subclasses override getTableCellRendererComponent and reuse the labels and checks, styled from
 * the table's look (plain and selected).
 */
public class FlatCellRender implements TableCellRenderer {

    protected FlatTable flatTable;
    /**
     * One shared label and one shared check for each selection state, styled once here and reused
     * for every cell.
     */
    protected FlatLabel flatLabel = new FlatLabel();
    protected FlatLabel flatLabelSelected = new FlatLabel();
    protected FlatCheck flatCheck = new FlatCheck();
    protected FlatCheck flatCheckSelected = new FlatCheck();

    public FlatCellRender(FlatTable flatTable) {
        this.flatTable = flatTable;
        FlatTable.Look look = flatTable.getLook();
        flatLabel.getLook().font = look.cellFont;
        flatLabel.getLook().opaque = look.cellOpaque;
        flatLabel.getLook().colorBackground = look.cellColorBackground;
        flatLabel.getLook().colorForeground = look.cellColorForeground;
        flatLabelSelected.getLook().font = look.cellFontSelected;
        flatLabelSelected.getLook().opaque = look.cellOpaqueSelected;
        flatLabelSelected.getLook().colorBackground = look.cellColorBackgroundSelected;
        flatLabelSelected.getLook().colorForeground = look.cellColorForegroundSelected;
        flatCheck.getLook().opaque = look.cellOpaque;
        flatCheck.getLook().colorBackground = look.cellColorBackground;
        flatCheck.getLook().colorForeground = look.cellColorForeground;
        flatCheckSelected.getLook().opaque = look.cellOpaqueSelected;
        flatCheckSelected.getLook().colorBackground = look.cellColorBackgroundSelected;
        flatCheckSelected.getLook().colorForeground = look.cellColorForegroundSelected;
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        TableDataColumn data = flatTable.tableData.getTableDataColumn(column);
        if (data.renderType == TableDataColumn.RENDER_BOOLEAN) {
            FlatCheck check = isSelected ? flatCheckSelected : flatCheck;
            // Only Boolean.TRUE shows as checked; null and any other value show unchecked.
            check.setSelected(Boolean.TRUE.equals(value));
            check.getLook().horizontalAlignment = data.horizontalAlingment;
            return check;
        }
        FlatLabel label = isSelected ? flatLabelSelected : flatLabel;
        // The alignment is set on every call, because the shared label serves columns with
        // different alignments.
        label.getLook().horizontalAlignment = data.horizontalAlingment;
        if (data.renderType == TableDataColumn.RENDER_COLOR || data.renderType == TableDataColumn.RENDER_BUTTON_COLOR) {
            // Colour cells get a new label each time, so the shared labels keep the background set
            // in the constructor.
            FlatLabel colour = new FlatLabel();
            colour.getLook().opaque = true;
            colour.getLook().colorBackground = color(value, isSelected);
            return colour;
        }
        // The text comes from the column, which formats dates, durations and numbers.
        label.setText(data.getText(value));
        return label;
    }

    /** A colour value: a Color, an RGB integer or a "#rrggbb" text. */
    private Color color(Object value, boolean isSelected) {
        try {
            if (value instanceof Color) {
                return (Color) value;
            }
            if (value instanceof Number) {
                // new Color(int) keeps only the low 24 bits as RGB and makes the colour opaque.
                return new Color(((Number) value).intValue());
            }
            // Color.decode also reads "0x" and decimal text; a null value throws here and is
            // caught.
            return Color.decode(value.toString());
        } catch (Exception e) {
            // Any value that cannot be read shows as the plain cell background.
            return isSelected ? flatTable.getLook().cellColorBackgroundSelected : flatTable.getLook().cellColorBackground;
        }
    }
}
