package art.client.GUI.components.devices.management.camera;

import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.gui.flat.table.Model.TableDataColumn;

import java.awt.Dimension;
import java.text.SimpleDateFormat;

import javax.swing.JLabel;
import javax.swing.ListSelectionModel;

/**
 * Table of the information of the cameras, one row per Camera, read only.
 */
public class PanelTableCameraInformacion extends PanelTableCameras {

	public PanelTableCameraInformacion(String name) {
		super(name);
	}

	@Override
	protected void inicializar() {
		// Name of the table.
		tabla = new FlatTableVerticalFilter("Camera table information");
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Group"), "getDeviceInformation.group", 0.15f, false, true, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Identifier"), "getDeviceInformation.identifier", 0.15f, false, true, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Name"), "getDeviceInformation.name", 0.2f, false, true, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Road"), "getDeviceInformation.road", 0.1f, false, true, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Kilometric point"), "getDeviceInformation.kilometricPoint", 0.1f, false, true, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Manufacturer"), "getDeviceInformation.manufacturer", 0.1f, false, false, JLabel.LEFT));
		tabla.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Model"), "getDeviceInformation.model", 0.1f, false, false, JLabel.LEFT));

		// Built by hand because it needs a date renderer and a formatter; the field is read from
		// the camera itself, not through getDeviceInformation.
		TableDataColumn column = new TableDataColumn();
		column.name = Shared.getMessage("Last update");
		column.tooltip = "";
		column.widht = 0.2f;
		column.renderType = TableDataColumn.RENDER_DATETIME;
		column.editorType = TableDataColumn.EDITOR_NONE;
		// Day first with a 24-hour clock, in the configured locale.
		column.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
		column.field = "getLastTimestampInformationUpdate";
		column.horizontalAlingment = JLabel.LEFT;
		tabla.tableData.addTableColumn(column);

		tabla.initialise();
		// The sort column is matched by its shown title, so it must be the same message as the
		// Name column's.
		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Name");
		tabla.tableData.properties.sortAscendent = true;
		// Several cameras may be selected at once.
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		tabla.setMinimumSize(new Dimension(0, 0));
		// Both calls leave the table read only.
		tabla.setEditable(false);
		tabla.allowEditing(false);
	}
}
