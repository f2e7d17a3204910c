/*
 * Shows a read-only, filterable log of vehicle positions, one row per VehiclePosition. Its
 * timestamp, ISSI, longitude, latitude and accuracy fields fill the columns. Rows arrive one at a
 * time through addVehiclePosition rather than as a list, which is why reload(List) does nothing
 * here. An inner listener attached in inicializar() removes deleted rows from the table data, and
 * any listener passed to setListener is added alongside it.
 */
package art.client.GUI.components.devices.management.vehicles;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableListener;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehiclePosition;

import java.awt.Dimension;
import java.awt.event.KeyEvent;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTablaVehiculosPosiciones extends PanelTablaVehiculos {

    public PanelTablaVehiculosPosiciones(ArticWindow window, String title) {
        super(window, title);
    }

    // añade una nueva posicion a la tabla
    public void addVehiclePosition(VehiclePosition position) {
        // Adds one row for the given position; no other row is touched by this call.
        tabla.tableData.addData(position, 1000);
    }

    @Override
    protected void inicializar() {

        // One formatter is shared by the longitude and latitude columns and always shows exactly
        // five digits after the decimal separator. For example, 12.3456789 becomes 12.34568 and
        // -3.7 becomes -3.70000, with the separator taken from the default locale.
        DecimalFormat formato1 = new DecimalFormat("0.00000");

        tabla = new FlatTableVerticalFilter("Vehicles positions");

        // creamos las columnas en el objeto de la tabla
        TableDataColumn el;

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Timestamp");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_DATETIME;
        el.editorType = 2;
        // Unlike the vehicle information table, the timestamp pattern here goes down to
        // milliseconds (.SSS).
        el.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss.SSS", Shared.configuration.getLocale());
        try {
            el.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception e) {
        }
        // Field names here are single names read from the VehiclePosition row, with no
        // getDeviceInformation prefix.
        el.field = "timestamp";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = true;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("ISSI");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "ISSI";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Longitude");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_NUMERIC;
        el.editorType = TableDataColumn.EDITOR_NONE;
        el.formatNumber = formato1;
        el.field = "longitude";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Latitude");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_NUMERIC;
        el.editorType = TableDataColumn.EDITOR_NONE;
        el.formatNumber = formato1;
        el.field = "latitude";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        el = new TableDataColumn();
        el.editable = false;
        el.maxWidth = 9999;
        el.minWidth = 0;
        el.name = Shared.getMessage("Accuracy");
        el.tooltip = "";
        el.visibility = true;
        el.widht = 0.2f;
        el.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        el.editorType = TableDataColumn.EDITOR_TEXT;
        el.field = "accuracy";
        el.horizontalAlingment = SwingConstants.LEFT;
        tabla.tableData.addTableColumn(el);

        tabla.initialise();
        // Sorting is by the Timestamp column in descending order, so later positions come first.
        // The column is named by the same localized message used when it was created.
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Timestamp");
        tabla.tableData.properties.sortAscendent = false;
        tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        // This internal listener handles deletes; any external listener from setListener is added
        // to the same table as well.
        tabla.addFlatTableListener(new PositionsTableListener());
        tabla.setMinimumSize(new Dimension(0, 0));
        tabla.setEditable(false);
        tabla.allowEditing(false);
    }

    @Override
    public void setListener(PanelVehiculos.VehiclesTableListener listener) {
        tabla.addFlatTableListener(listener);
    }

    @Override
    public void timer() {
        tabla.repaint();
    }

    // esta tabla no admite este tipo de recarga
    public void reload(List<Vehicle> lvehicle) {
    }

    @Override
    public void reload() {
        tabla.repaint();
    }

    /**
     * Of its callbacks only delete acts; selection, double-click, modification, add and button
     * events are ignored here.
     */
    protected class PositionsTableListener extends FlatTableListener {

        public void selection(Object[] objs) {
        }

        public void doubleClick(Object[] objs) {
        }

        public void modified(Object source) {
        }

        public void add(int index) {
        }

        // borra de la tabla las posiciones indicadas
        public void delete(Object[] objs, KeyEvent evt) {
            // Each object passed in is removed from the table data in turn, and an empty array
            // removes nothing. The KeyEvent is not used.
            for (Object obj : objs) {
                tabla.tableData.removeData(obj);
            }
        }

        public void button(Object source, Object[] objs) {
        }
    }
}
