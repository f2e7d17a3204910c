/*
 * Shows a read-only, filterable table with one row per Vehicle, whose columns read values through
 * field paths on each row. inicializar() adds the columns, initialises the table, and then sets
 * its sort and selection. After that, reload(List) replaces the rows, while reload() and timer()
 * only clear the selection or repaint. The table lives in the tabla field used by every method
 * here, and the listener given to setListener is attached to that same table.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTablaVehiculosInformacion extends PanelTablaVehiculos {

    public PanelTablaVehiculosInformacion(ArticWindow window, String title) {
        super(window, title);
    }

    @Override
    protected void inicializar() {

        // Every column below follows the same pattern: a fresh TableDataColumn is filled in and
        // appended. Column order on screen is therefore the order of the addTableColumn calls,
        // starting with Group.
        tabla = new FlatTableVerticalFilter("Vehicle table information");
        // creamos las columnas en el objeto de la tabla
        TableDataColumn el;

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        // Header text is the localized message, and the sort setting further down names its column
        // by this same localized text.
        el.name = Shared.getMessage("Group");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        // The field string is a path into the row object that starts at getDeviceInformation, so
        // each row is expected to offer that accessor; reload(List) supplies Vehicle objects as
        // rows.
        el.field = "getDeviceInformation.group";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("ISSI");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.15f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.ISSI";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Type");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.15f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.type";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Plate");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.15f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.plate";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Mnemonic");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.15f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.mnemonic";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        // Mark, Model, Color, Year, Driver and Description are created with visibility false, so
        // they start hidden. Only Group, ISSI, Type, Plate, Mnemonic and Last update show at
        // first, and their widht values add up to 0.2 + 4 × 0.15 + 0.3 = 1.1.
        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Mark");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.mark";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Model");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.model";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Color");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.color";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Year");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.year";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Driver");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.driver";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Description");
        el.tooltip = "";
        el.visibility = false;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "getDeviceInformation.description";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        // Last update is the only date column here. It renders with RENDER_DATETIME and
        // formatDate, and its field reads getLastTimestampInformationUpdate straight from the row,
        // not through getDeviceInformation.
        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Last update");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.3f;
        el.renderType = TableDataColumn.RENDER_DATETIME;
        el.editorType = 2;
        el.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        // The MaskFormatter constructor can throw a checked ParseException. If it does, the
        // exception is dropped, no mask is assigned, and the remaining setup still runs.
        try {
            el.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception e) {
        }
        el.field = "getLastTimestampInformationUpdate";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        // initialise() runs only after all columns are added, and the sort is set after it. The
        // sort column is given as the same Shared.getMessage("Mnemonic") text used as that
        // column's name, so changing one message key without the other would leave them out of
        // step.
        tabla.initialise();
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
        tabla.tableData.properties.sortAscendent = false;
        // Multiple-interval selection lets the user pick any set of vehicles, not just one
        // contiguous run.
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        tabla.setMinimumSize(new Dimension(0, 0));
        // Editing is switched off on the table as a whole, matching the editable false set on
        // every column.
        tabla.setEditable(false);
        tabla.allowEditing(false);
        tabla.revalidate();
    }

    @Override
    public void setListener(PanelVehiculos.VehiclesTableListener listener) {
        // The caller's VehiclesTableListener is added to this table, so it receives this table's
        // events.
        tabla.addFlatTableListener(listener);
    }

    /**
     * Replaces all rows with the given list. The selection is cleared first so that no row stays
     * selected while the data under it is swapped.
     */
    public void reload(List<Vehicle> lvehicle) {
        tabla.table.clearSelection();
        tabla.tableData.setData(lvehicle);
        tabla.repaint();
    }

    @Override
    public void reload() {
        tabla.table.clearSelection();
        tabla.repaint();
    }

    @Override
    public void timer() {
        tabla.repaint();
    }
}
