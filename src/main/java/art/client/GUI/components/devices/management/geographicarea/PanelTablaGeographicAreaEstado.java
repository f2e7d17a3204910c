/*
 * Shows rows in a read-only, filterable table that combines device information with live status:
 * the status code, the position and its quality figures, and the last update time. The status
 * column is drawn as a coloured icon chosen from the code. inicializar defines thirteen columns in
 * order, initialises the table, and then sets sorting, selection and the status renderer. reload
 * with a list swaps in new rows, and reload without arguments empties the table; both clear the
 * selection first. timer only repaints, so the rendered cells are redrawn without new data.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.geographicarea.GeographicArea;

import java.awt.Component;
import java.awt.Dimension;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.text.MaskFormatter;

/**
 * Every method below works on the inherited tabla field, which only inicializar assigns in this
 * class.
 */
public class PanelTablaGeographicAreaEstado extends PanelTablaGeographicArea {

    public PanelTablaGeographicAreaEstado(ArticWindow ventanaPadre, String propertie) {
        super(ventanaPadre, propertie);        
    }
    
    @Override
    protected void inicializar() {
        // Two formats are each shared by several columns. formato1 keeps five decimals for the
        // coordinates, and formato2 rounds accuracy, speed and direction to whole numbers.
        DecimalFormat formato1 = new DecimalFormat("0.00000");
        DecimalFormat formato2 = new DecimalFormat("0");
        // A fresh table replaces any earlier one, so calling this method again drops the old
        // table's columns, data and listeners.
        tabla = new FlatTableVerticalFilter("Vehicle table status");
        TableDataColumn columna;
        
        // Each column's name is a localized message text, and that text is used again later to
        // choose the sort column and to attach the status renderer.
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Status");
        columna.tooltip = "";
        columna.visibility = true;
        // The thirteen widht values add up to 1.0: four columns at 0.075, five at 0.1 and four at
        // 0.05.
        columna.widht = 0.075f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        // Status and the numeric position columns use EDITOR_NONE, while the text columns use
        // EDITOR_TEXT. Every column is non-editable either way.
        columna.editorType = TableDataColumn.EDITOR_NONE;
        // The Status column holds the raw status code; the renderer set below turns it into an
        // icon, so the value must be an Integer.
        columna.field = "getStatus";
        columna.horizontalAlingment = JLabel.CENTER;
        tabla.tableData.addTableColumn(columna);        

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Group");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.075f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        // The field string is a dotted getter chain into the row object, here starting at
        // getDeviceInformation.
        columna.field = "getDeviceInformation.group";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);        
        
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("ISSI");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.075f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.ISSI";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);
        
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Type");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.type";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);
        
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Plate");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.plate";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Mnemonic");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.075f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.mnemonic";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        // The position columns read through getStatus.position, so the row's status object
        // supplies them, not its device information.
        columna.name = Shared.getMessage("Longitude");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        columna.editorType = TableDataColumn.EDITOR_NONE;
        // Example: a longitude of 2.1734567 shows as 2.17346.
        columna.formatNumber = formato1;
        columna.field = "getStatus.position.longitude";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Latitude");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        columna.editorType = TableDataColumn.EDITOR_NONE;
        // Uses the same DecimalFormat instance as Longitude, so both coordinates always show the
        // same number of decimals.
        columna.formatNumber = formato1;
        columna.field = "getStatus.position.latitude";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Accuracy");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.05f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        columna.editorType = TableDataColumn.EDITOR_NONE;
        // DecimalFormat rounds half to even by default, so 12.6 shows as 13, 12.4 as 12, and 12.5
        // as 12.
        columna.formatNumber = formato2;
        columna.field = "getStatus.position.accuracy";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Speed");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.05f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        columna.editorType = TableDataColumn.EDITOR_NONE;
        columna.formatNumber = formato2;
        columna.field = "getStatus.position.speed";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Direction");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.05f;
        columna.renderType = TableDataColumn.RENDER_NUMERIC;
        columna.editorType = TableDataColumn.EDITOR_NONE;
        columna.formatNumber = formato2;
        columna.field = "getStatus.position.direction";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Time");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.05f;
        // Unlike its numeric neighbours, this column is alphanumeric and has no formatNumber, so
        // timeElapsed appears as its plain text value.
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getStatus.position.timeElapsed";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Last update");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_DATETIME;
        columna.editorType = 2;
        // Uses the configured locale, and a value prints as two-digit day and month, four-digit
        // year and 24-hour time, 19 characters in all.
        columna.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        try {
            // The mask has the same 19 positions as formatDate, with digit slots and fixed
            // separators. If the constructor throws, the exception is ignored and formatMask is
            // not set here.
            columna.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception ex) {
        }
        // The timestamp comes from the status object, so it tracks the last status update rather
        // than a change to the device information.
        columna.field = "getStatus.timestamp";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        tabla.initialise();
        // Rows sort on the Mnemonic column, descending because sortAscendent is false.
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
        tabla.tableData.properties.sortAscendent = false;
        // Lets the user select several rows at once, contiguous or not.
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // Only the Status column gets the icon renderer, found by the same localized name it was
        // created with. Every other column keeps the table's default rendering.
        tabla.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tabla));
        // A zero minimum size lets the surrounding layout shrink the table as far as it needs to.
        tabla.setMinimumSize(new Dimension(0, 0));
        tabla.setEditable(false);
        tabla.allowEditing(false);
    }

    @Override
    public void setListener(PanelGeographicArea.GeographicAreaTableListener listener) {
        tabla.addFlatTableListener(listener);
    }

    /**
     * The selection is cleared before the rows are replaced, so old selection indexes are not
     * applied to the new list. The repaint then shows the new rows at once.
     */
    public void reload(List<GeographicArea> lGeographicArea) {
        tabla.table.clearSelection();
        tabla.tableData.setData(lGeographicArea);
        tabla.repaint();
    }

    @Override
    public void reload() {
        // Same order of steps as the list overload, but clearData leaves the table with no rows.
        tabla.table.clearSelection();
        tabla.tableData.clearData();
        tabla.repaint();
    }

    @Override
    public void timer() {
        // Only repaints; no rows are added, removed or reloaded.
        tabla.repaint();
    }    

    /**
     * Draws the status code as a coloured icon with no text, using the table's own cell look for
     * normal and selected rows.
     */
    private class MyTableCellRender extends FlatCellRender {

        /**
         * Two labels are reused for every cell, one styled for normal rows and one for selected
         * rows.
         */
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        /**
         * Copies font, opacity, colours and centring from the table's look once, at construction.
         * The labels keep those values afterwards.
         */
        public MyTableCellRender(FlatTable flatTable) {
            super(flatTable);
            flatLabel.getLook().font = flatTable.getLook().cellFont;
            flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
            flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
            flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
            flatLabel.getLook().horizontalAlignment = JLabel.CENTER;
            flatLabel.revalidate();
            flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
            flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
            flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
            flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
            flatLabelSelected.getLook().horizontalAlignment = JLabel.CENTER;
            flatLabelSelected.revalidate();
        }

        @Override
        public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
            // Starts as null, so a value that fails the cast reaches the catch with no icon set.
            ImageIcon image = null;
            try {
                // A null or non-Integer value throws here; the catch shows the unselected label
                // with no icon, whatever the selection state.
                switch ((int) value) {
                    // Example: 3 gives iconRed, 5 iconGray, 6 iconBlue, and 7 and 8 both give
                    // iconMagenta. Codes with no case of their own, such as 2 or 4, fall to
                    // default and get the same green icon as 1.
                    case 1:
                        image = iconGreen;
                        break;
                    case 3:
                        image = iconRed;
                        break;
                    case 5:
                        image = iconGray;
                        break;
                    case 6:
                        image = iconBlue;
                        break;
                    case 7:
                        image = iconMagenta;
                        break;
                    case 8:
                        image = iconMagenta;
                        break;
                    default:
                        image = iconGreen;
                }
                if (isSelected) {
                    // The icon is set on every call because the shared label is returned for other
                    // rows too and would otherwise keep their icon.
                    flatLabelSelected.setIcon(image);
                    return flatLabelSelected;
                } else {
                    flatLabel.setIcon(image);
                    return flatLabel;
                }
            } catch (Exception e) {
                flatLabel.setIcon(image);
                return flatLabel;
            }
        }
    }
}
