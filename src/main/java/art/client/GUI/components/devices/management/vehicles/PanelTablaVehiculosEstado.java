/*
 * Status view of the vehicle table: a status icon, identifying data, position values from
 * getDeviceStatus.position and the status-update time. inicializar runs from the base constructor,
 * fills tabla with thirteen columns and calls initialise. It then sets a descending sort on
 * Mnemonic, multiple selection, the status icon renderer and read-only mode. reload loads a list
 * of vehicles and timer repaints the shown values. MyTableCellRender turns each integer status
 * into a colored square and reuses one label for each selection state.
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
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.text.MaskFormatter;

public class PanelTablaVehiculosEstado extends PanelTablaVehiculos {

	public PanelTablaVehiculosEstado(ArticWindow window, String treeName) {
		super(window, treeName);
	}

	@Override
	protected void inicializar() {
		// formatos
		DecimalFormat formatLocatorCoordinate = new DecimalFormat("0.00000");
		// Coordinates keep five decimals, so 2.1234567 shows as 2.12346. This plain format drops
		// every decimal, so a speed of 12.6 shows as 13.
		DecimalFormat formato = new DecimalFormat("0");
		
		tabla = new FlatTableVerticalFilter("Vehicle table status");

		// columnas
		TableDataColumn columna;

		// The width shares of the thirteen columns add up to 1.0, from 0.055 for Status to 0.12
		// for Last update. Status reads getStatus as a number, and the renderer set after
		// initialise draws it as an icon.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Status");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.055f;
		columna.renderType = TableDataColumn.RENDER_NUMERIC;
		columna.editorType = TableDataColumn.EDITOR_NONE;
		columna.field = "getStatus";
		columna.horizontalAlingment = SwingConstants.CENTER;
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
		columna.widht = 0.075f;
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
		columna.widht = 0.075f;
		columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		columna.editorType = TableDataColumn.EDITOR_TEXT;
		columna.field = "getDeviceInformation.mnemonic";
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);

		// Longitude and Latitude share one DecimalFormat instance, and Accuracy, Speed and
		// Direction share the other.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Longitude");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.1f;
		columna.renderType = TableDataColumn.RENDER_NUMERIC;
		columna.editorType = TableDataColumn.EDITOR_NONE;
		columna.formatNumber = formatLocatorCoordinate;
		columna.field = "getDeviceStatus.position.longitude";
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.formatNumber = formatLocatorCoordinate;
		columna.field = "getDeviceStatus.position.latitude";
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.formatNumber = formato;
		columna.field = "getDeviceStatus.position.accuracy";
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.formatNumber = formato;
		columna.field = "getDeviceStatus.position.speed";
		columna.horizontalAlingment = SwingConstants.LEFT;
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
		columna.formatNumber = formato;
		columna.field = "getDeviceStatus.position.direction";
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);
		
		// Time is rendered as text from timeElapsed with no number format, unlike the other
		// position columns.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Time");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.05f;
		columna.renderType = TableDataColumn.RENDER_ALPHANUMERIC;
		columna.editorType = TableDataColumn.EDITOR_TEXT;
		columna.field = "getDeviceStatus.position.timeElapsed";
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);

		// Same date pattern and mask as the alarm table, but the value is read from
		// getLastTimestampStatusUpdate. A MaskFormatter failure is swallowed and formatMask stays
		// unassigned.
		columna = new TableDataColumn();
		columna.editable = false;
		columna.maxWidth = 9999;
		columna.minWidth = 0;
		columna.name = Shared.getMessage("Last update");
		columna.tooltip = "";
		columna.visibility = true;
		columna.widht = 0.12f;
		columna.renderType = TableDataColumn.RENDER_DATETIME;
		columna.editorType = 2;
		columna.formatDate = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Shared.configuration.getLocale());
		try {
			columna.formatMask = new MaskFormatter("##/##/#### ##:##:##");
		} catch (Exception e) {
		}
		columna.field = "getLastTimestampStatusUpdate";
		columna.horizontalAlingment = SwingConstants.LEFT;
		tabla.tableData.addTableColumn(columna);

		// inicializacion
		tabla.initialise();

		// ordenacion
		tabla.tableData.properties.sortNameColumn = Shared.getMessage("Mnemonic");
		// The sort column is named by its localized header, so it follows the language of the
		// Mnemonic column; false gives descending order.
		tabla.tableData.properties.sortAscendent = false;

		// tabla de seleccion
		tabla.table.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

		// renderizado en celdas de estados
		tabla.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tabla));

		// A zero minimum size lets the layout shrink the table; editing is turned off at the table
		// level as well as on each column.
		tabla.setMinimumSize(new Dimension(0, 0));
		tabla.setEditable(false);
		tabla.allowEditing(false);
	}

	@Override
	public void setListener(PanelVehiculos.VehiclesTableListener listener) {
		tabla.addFlatTableListener(listener);
	}

	/**
	 * Replaces the rows with the given list after clearing the selection, so selected indexes from
	 * the old data are not applied to the new rows.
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
	 * Repainting without reloading redraws cells from the rows already held, so values that
	 * changed on those objects show up on each call.
	 */
	@Override
	public void timer() {
		// ir actualizando los tiempos
		tabla.repaint();
	}

	/**
	 * Icon renderer for the Status column. Both labels are built once and reused for every cell:
	 * one is styled with the table's normal cell look and one with its selected look. Both are
	 * centered and revalidated after the look changes.
	 */
	private class MyTableCellRender extends FlatCellRender {
		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public MyTableCellRender(FlatTable flatTable) {
			super(flatTable);

			// render no seleccionado
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabel.revalidate();

			// render seleccionado
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabelSelected.revalidate();
		}

		/**
		 * The value is unboxed as an Integer and mapped: 1 is green, 3 red, 4 brown, 5 gray, 6
		 * blue, 7 and 8 magenta, and anything else, such as 0 or 2, green. For example, a status
		 * of 4 on a selected row returns the selected label with the brown square.
		 */
		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			ImageIcon image = null;

			try {
				switch ((int) value) {
				case 1:
					image = iconGreen;
					break;
				case 3:
					image = iconRed;
					break;
				case 4:
					image = iconBrown;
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
					break;
				}

				// The icon must be set on every call because the same label is returned for many
				// cells.
				if (isSelected) {
					flatLabelSelected.setIcon(image);
					return flatLabelSelected;
				} else {
					flatLabel.setIcon(image);
					return flatLabel;
				}
			} catch (Exception e) {
				// A null or non-Integer value fails the cast before image is set. The trace is
				// printed and the unselected label is returned with no icon, even for a selected
				// row.
				e.printStackTrace();
				flatLabel.setIcon(image);
				return flatLabel;
			}
		}

	}

}
