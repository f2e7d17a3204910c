/*
 * Shows vehicles in a read-only, filterable table, with columns taken from each row's device
 * information and device alarm data, and draws the three alarm columns as icons rather than
 * numbers. inicializar builds every column, initialises the table, and then applies the sort,
 * selection and renderer settings to it. reload with a list swaps in new rows, and reload without
 * arguments empties the table; both drop the current selection first. timer only repaints. One
 * renderer instance is shared by the three alarm columns and carries no per-row state beyond the
 * icon it sets on each call.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.Component;
import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.text.MaskFormatter;

/**
 * Every method below works on the inherited tabla field, and in this class only inicializar
 * assigns it.
 */
public class PanelTablaGeographicAreaAlarmas extends PanelTablaGeographicArea {

    public PanelTablaGeographicAreaAlarmas(ArticWindow ventanaPadre, String propertie) {
        super(ventanaPadre, propertie);
    }

    @Override
    protected void inicializar() {
        // A new table replaces any earlier one, so running this method again drops the old table's
        // columns, data and any listener that setListener attached to it.
        tabla = new FlatTableVerticalFilter("Vehicle table alarms");
        TableDataColumn columna;        
        
        // Each column's name is a localized message text. The same text is used again to pick the
        // sort column and to attach the alarm renderer, so a changed message key here must change
        // in those calls too.
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Group");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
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
        columna.widht = 0.1f;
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
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.mnemonic";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        // The three alarm columns read from getDeviceAlarms instead and are centred. Their cells
        // are drawn by MyTableCellRender, which expects a Long in which 0 means no alarm.
        columna.name = Shared.getMessage("Offline");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceAlarms.alarm_offline";
        columna.horizontalAlingment = JLabel.CENTER;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Disabled");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceAlarms.alarm_disabled";
        columna.horizontalAlingment = JLabel.CENTER;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Simulated");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.1f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceAlarms.alarm_simulated";
        columna.horizontalAlingment = JLabel.CENTER;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Last update");
        columna.tooltip = "";
        columna.visibility = true;
        // This column is twice as wide as the others. The widht values of all nine columns add up
        // to 1.0: eight times 0.1 plus 0.2.
        columna.widht = 0.2f;
        columna.renderType = TableDataColumn.RENDER_DATETIME;
        columna.editorType = 2;
        // Uses the configured locale, and a value prints as two-digit day and month, four-digit
        // year and 24-hour time, 19 characters in all.
        columna.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        try {
            // The mask has the same 19 positions as formatDate, with a digit slot for every digit
            // and fixed separators. If the constructor throws, the exception is swallowed and
            // formatMask is not set here.
            columna.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception ex) {
        }        
        columna.field = "getDeviceAlarms.timestamp";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        tabla.initialise();
        // Rows sort on the Mnemonic column, descending because sortAscendent is false.
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
        tabla.tableData.properties.sortAscendent = false;
        // Lets the user select several rows at once, whether or not they are contiguous.
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
        // One instance serves all three alarm columns. This works because the renderer keeps no
        // per-column state and sets the icon anew for every cell.
        MyTableCellRender render = new MyTableCellRender(tabla);
        tabla.setFlatCellRender(Shared.getMessage("Offline"), render);
        tabla.setFlatCellRender(Shared.getMessage("Disabled"), render);
        tabla.setFlatCellRender(Shared.getMessage("Simulated"), render);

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
     * The selection is cleared before the rows are swapped, so indexes picked in the old list are
     * not carried over to the new one. The repaint then shows the new rows at once.
     */
    public void reload(List<Vehicle> lvehicle) {
        tabla.table.clearSelection();
        tabla.tableData.setData(lvehicle);
        tabla.repaint();
    }

    @Override
    public void reload() {
        // Same order of steps as the list overload, but clearData leaves no rows at all.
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
     * Draws an alarm cell as an icon alone: a red icon for any non-zero value and no icon for
     * zero.
     */
    private class MyTableCellRender extends FlatCellRender {

        /**
         * Two labels are reused for every cell, in the usual Swing renderer way. One is styled
         * from the table's normal cell look, the other from its selected cell look.
         */
        private FlatLabel flatLabel = new FlatLabel();
        private FlatLabel flatLabelSelected = new FlatLabel();

        /**
         * Copies font, opacity, colours and centring from the table's look once, at construction.
         * The labels keep the values read here.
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
            // Starts as null, so the catch branch, which a null or non-Long value reaches, shows
            // no icon.
            ImageIcon image = null;
            try {
                // Example: 0L gives no icon, and 1L or any other non-zero value gives iconRed. An
                // Integer 1 fails the cast, and a null fails the unboxing; both land in the catch.
                long lvalue = (Long)value;
                if (lvalue == 0) {
                    image = null;
                } else {
                    image = iconRed;
                }
                if (isSelected) {
                    // The icon is set on every call, null included, because the same label is
                    // returned for other cells and would otherwise keep their icon.
                    flatLabelSelected.setIcon(image);
                    return flatLabelSelected;
                } else {
                    flatLabel.setIcon(image);
                    return flatLabel;
                }
            } catch (Exception e) {
                // A failed cast always falls back to the unselected label, so a selected row with
                // a bad value is drawn with the normal look.
                flatLabel.setIcon(image);
                return flatLabel;
            }
        }
    }
}
