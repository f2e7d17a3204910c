/*
 * Alarm view of the vehicle table: columns of identifying data, four alarm columns and the
 * alarm-update time, with each alarm cell drawn as a red square or as nothing. inicializar runs
 * from the base constructor and fills tabla with columns, then calls initialise. After that it
 * sets sorting, the selection mode, the alarm renderer and read-only mode. reload loads a list of
 * vehicles and timer repaints the table. MyTableCellRender is shared by all four alarm columns and
 * reuses two labels, one for selected cells and one for unselected cells.
 */
package art.client.GUI.components.devices.management.vehicles;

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
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTablaVehiculosAlarmas extends PanelTablaVehiculos {

	public PanelTablaVehiculosAlarmas(ArticWindow window, String treeName) {
		super(window, treeName);
	}

	@Override
	protected void inicializar() {
		tabla = new FlatTableVerticalFilter("Vehicle table alarms");

		// columnas
		TableDataColumn columna;

		// Each column is read-only, has a width share of 0.1 (which Last update doubles to 0.2)
		// and a maximum width far above any screen, and reads its value along the dotted field
		// path for each row.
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
		columna.field = "getDeviceInformation.group";
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);

		// Alarm columns read through getDeviceAlarms instead of getDeviceInformation, and they are
		// centered because they hold only an icon.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Offline");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.1f;
		columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		columna.editorType = TableDataColumn.EDITOR_TEXT;
		columna.field = "getDeviceAlarms.alarm_offline";
		columna.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(columna);

		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Invalid");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.1f;
		columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		columna.editorType = TableDataColumn.EDITOR_TEXT;
		columna.field = "getDeviceAlarms.alarm_invalid";
		columna.horizontalAlingment = SwingConstants.CENTER;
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
		columna.horizontalAlingment = SwingConstants.CENTER;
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
		columna.horizontalAlingment = SwingConstants.CENTER;
		tabla.tableData.addTableColumn(columna);

		// The date pattern and the mask have the same shape: two digits each for day, month, hour,
		// minute and second, and four for the year. If MaskFormatter throws, the exception is
		// swallowed and formatMask is not assigned.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Last update");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.2f;
		columna.renderType = TableDataColumn.RENDER_DATETIME;
		columna.editorType = 2;
		columna.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
		try {
			columna.formatMask = new MaskFormatter("##/##/#### ##:##:##");
		} catch (Exception e) {
		}
		columna.field = "getLastTimestampAlarmsUpdate";
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);

		// inicializacion
		tabla.initialise();

		// ordenacion
		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
		// The sort column is named by its localized header and set after initialise; sortAscendent
		// false gives descending order by Mnemonic.
		tabla.tableData.properties.sortAscendent = false;

		// tabla de seleccion
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// renderizado en celdas de estados
		MyTableCellRender renderTabla = new MyTableCellRender(tabla);
		// One renderer instance serves all four alarm columns, found through the same
		// Shared.getMessage keys that named the columns above, so a header text change must be
		// made in both places.
		tabla.setFlatCellRender(Shared.getMessage("Offline"), renderTabla);
		tabla.setFlatCellRender(Shared.getMessage("Invalid"), renderTabla);
		tabla.setFlatCellRender(Shared.getMessage("Disabled"), renderTabla);
		tabla.setFlatCellRender(Shared.getMessage("Simulated"), renderTabla);

		// A minimum size of 0x0 lets the surrounding layout shrink the table freely; editing is
		// switched off both here and on each column.
		tabla.setMinimumSize(new Dimension(0, 0));
		tabla.setEditable(false);
		tabla.allowEditing(false);
	}

	@Override
	public void setListener(PanelVehiculos.VehiclesTableListener listener) {
		tabla.addFlatTableListener(listener);
	}

	/**
	 * This overload takes a List next to the inherited array version, and it clears the selection
	 * before the new data so that no old selection survives.
	 */
	public void reload(List<Vehicle> lvehicle) {
		tabla.table.clearSelection();
		tabla.tableData.setData(lvehicle);
		tabla.repaint();
	}

	public void reload() {
		tabla.table.clearSelection();
		tabla.tableData.clearData();
		tabla.repaint();
	}

	/**
	 * Repaints without reloading, so cells are redrawn from the row objects already held.
	 */
	@Override
	public void timer() {
		// ir actualizando los tiempos
		tabla.repaint();
	}

	/**
	 * Renders the alarm cells. One label for unselected cells and one for selected cells are
	 * reused for every cell, so the icon is set again on each call. The unselected label takes
	 * only the selected font and the centering from the table look.
	 */
	private class MyTableCellRender extends FlatCellRender {
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public MyTableCellRender(FlatTable flatTable) {
			super(flatTable);

			// render no seleccionado
			flatLabel.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;

			// render seleccionado
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		/**
		 * The value is unboxed as a long: 0 gets no icon and any other value, for example 5, gets
		 * the red square. A null value, or one that is not a Long, throws during the cast. The
		 * catch then returns the unselected label with no icon, even for a selected row.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			ImageIcon image = null;

			try {
				long timestamp = (long) value;
				if (timestamp == 0) {
					image = null;
				} else {
					image = iconRed;
				}
				if (isSelected) {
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
