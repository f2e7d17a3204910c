/*
 * Lists geographic areas in a read-only, filterable, single-selection table built from each row's
 * device information: group, name, a hidden description, and the last update time. inicializar
 * defines the four columns, initialises the table, and then sets sorting, selection and sizing.
 * reload with a list swaps in new rows and reload without arguments empties the table, both after
 * clearing the selection. timer only repaints. No custom cell renderer is set, so every column
 * uses the table's default drawing.
 */
package art.client.GUI.components.devices.management.geographicarea;

import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.geographicarea.GeographicArea;

import java.awt.Dimension;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;
import javax.swing.text.MaskFormatter;

public class PanelTablaGeographicAreaInformacion extends PanelTablaGeographicArea {

    private FlatTableInput tabla1 = null;
    private FlatButton buttonClear = null;
    private FlatPanel panel1 = null;
    private boolean editionMode = false;
    private GeographicArea geographicArea = null;
    
    public PanelTablaGeographicAreaInformacion(ArticWindow ventanaPadre, String propertie) {
        super(ventanaPadre, propertie);
    }
    
            
    @Override
    protected void inicializar() {                
        // A new table replaces any earlier one, so a second call drops the old table's columns,
        // data and listeners.
        tabla = new FlatTableVerticalFilter("GeographicArea table information");
        TableDataColumn columna;
        
        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Group");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.2f;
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
        columna.name = Shared.getMessage("Name");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.2f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.name";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Description");
        columna.tooltip = "";
        // The column is defined but starts hidden because visibility is false.
        columna.visibility = false;
        columna.widht = 0.2f;
        columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
        columna.editorType = TableDataColumn.EDITOR_TEXT;
        columna.field = "getDeviceInformation.description";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);

        columna = new TableDataColumn();
        columna.editable = false;
        columna.maxWidth = 9999;
        columna.minWidth = 0;
        columna.name = Shared.getMessage("Last update");
        columna.tooltip = "";
        columna.visibility = true;
        columna.widht = 0.3f;
        columna.renderType = TableDataColumn.RENDER_DATETIME;
        columna.editorType = 2;
        // Uses the configured locale, and a value prints as two-digit day and month, four-digit
        // year and 24-hour time, 19 characters in all.
        columna.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
        try {
            // The mask has the same 19 positions as formatDate. If the constructor throws, the
            // exception is ignored and formatMask is not set here.
            columna.formatMask = new MaskFormatter("##/##/#### ##:##:##");
        } catch (Exception ex) {
        }        
        columna.field = "getDeviceInformation.timestamp";
        columna.horizontalAlingment = JLabel.LEFT;
        tabla.tableData.addTableColumn(columna);
        
        tabla.initialise();
        tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
        tabla.tableData.properties.sortAscendent = false;
        // Only one row can be selected at a time, unlike the status and alarm tables.
        tabla.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        
        // A zero minimum size lets the surrounding layout shrink the table as far as it needs to.
        tabla.setMinimumSize(new Dimension(0, 0));
        tabla.setEditable(false);
        tabla.allowEditing(false);
        tabla.revalidate();
    }

    @Override
    public void setListener(PanelGeographicArea.GeographicAreaTableListener listener) {
        tabla.addFlatTableListener(listener);
    }

    /**
     * The selection is cleared before the rows are swapped, so an old selection index is not
     * applied to the new list.
     */
    public void reload(List<GeographicArea> lGeographicArea) {
        tabla.table.clearSelection();
        tabla.tableData.setData(lGeographicArea);
        tabla.repaint();
    }

    @Override
    public void reload() {
        tabla.table.clearSelection();
        // Same order of steps as the list overload, but clearData leaves the table with no rows.
        tabla.tableData.clearData();
        tabla.repaint();
    }

    @Override
    public void timer() {
        // Only repaints; no rows are added, removed or reloaded.
        tabla.repaint();
    }    
}
