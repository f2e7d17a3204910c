/*
 * Shows a meteo station's sensors: a small summary table on top with the total and broken sensor
 * counts, and below it a read-only table with one row per sensor. The constructor builds both
 * tables, then reload fills them once from the MeteoStatus it was given, turning each
 * MeteoStatusSensor into a SensorBean row. The bottom table's columns name SensorBean fields. The
 * Status column uses its own renderer, which draws a green or red square from the sensor's
 * validity. Nothing here refreshes the data after construction.
 */
package art.client.GUI.components.devices.window.meteo.status;

import art.client.models.Shared;
import art.library.gui.flat.FlatLabel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatCellRender;
import art.library.gui.flat.table.FlatTable;
import art.library.gui.flat.table.Model.TableDataColumn;
import art.library.model.devices.meteo.MeteoStatus;
import art.library.model.devices.meteo.status.MeteoStatusSensor;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.ImageIcon;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelMeteoStatusSensors extends FlatPanel {

	List<MeteoStatusSensor> lsensor;
	private FlatPanel panelBottom;
	private FlatTable tableVerticalSensor;
	private FlatPanel panelTop;
	private FlatTableInput sensorStatusTable;
	private MeteoStatus meteoStatus;

	public PanelMeteoStatusSensors(MeteoStatus meteoStatus) {
		this.meteoStatus = meteoStatus;
		// Holds the status object's own list reference, so rows reflect its content at the time
		// reload runs; a null list makes reload throw out of the constructor.
		this.lsensor = meteoStatus.lsensor;
		initialise();
		reload();
	}

	private void initialise() {

		panelTop = new FlatPanel();
		sensorStatusTable = new FlatTableInput(200);
		sensorStatusTable.addTitle(Shared.getMessage("Sensors status summary"), 26);
		// Both counters start at zero and are set by reload. Their titles are also the keys reload
		// uses to find them, so the message keys must stay identical in both places.
		sensorStatusTable.addNumericTextField(Shared.getMessage("Total sensors"), 0d, 0d, 22);
		sensorStatusTable.addNumericTextField(Shared.getMessage("Broken sensors"), 0d, 0d, 22);

		panelTop.setLayout(new BorderLayout());
		panelTop.setRaisedBorder(0, 0, 1, 0);
		// Under BorderLayout NORTH only the height counts: the summary table's height plus one for
		// the raised bottom border set above.
		panelTop.setPreferredSize(new Dimension(0, sensorStatusTable.getDimensionHeight() + 1));
		panelTop.add(sensorStatusTable.getScrollPane(), BorderLayout.CENTER);

		panelBottom = new FlatPanel();
		tableVerticalSensor = new FlatTable();
		// The Status column reads the same "valid" field as the Valid column further on, but shows
		// it as an icon through the renderer set below. The ten fractions passed across the
		// columns add up to 1.0: 0.05 + 0.125 + six of 0.1 + 0.145 + 0.08.
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"), "valid", 0.05f,
				false, true, SwingConstants.CENTER));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Type"), "type",
				0.125f, false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Units"), "units", 0.1f,
				false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Valid"), "valid", 0.1f,
				false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Main"), "main",
				0.1f, false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Minimum"), "minimum",
				0.1f, false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Maximum"), "maximum",
				0.1f, false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Error Code"),
				"errorCode", 0.1f, false, true, SwingConstants.CENTER));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Error message"),
				"error", 0.145f, false, true, SwingConstants.LEFT));
		tableVerticalSensor.tableData.addTableColumn(TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Channel"), "channel",
				0.08f, false, true, SwingConstants.CENTER));

		// Called after every column is added, so the table is set up with the full column list.
		tableVerticalSensor.initialise();

		tableVerticalSensor.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// The renderer is matched by the localized title, which lines up because the column was
		// created from the same "Status" message key.
		tableVerticalSensor.setFlatCellRender(Shared.getMessage("Status"), new MyTableCellRender(tableVerticalSensor));
		tableVerticalSensor.setMinimumSize(new Dimension(0, 0));
		tableVerticalSensor.setEditable(false);
		tableVerticalSensor.allowEditing(false);

		panelBottom.setLayout(new BorderLayout());
		panelBottom.add(new FlatTitle(Shared.getMessage("Sensors"), 26), BorderLayout.NORTH);
		panelBottom.add(tableVerticalSensor, BorderLayout.CENTER);

		setLayout(new BorderLayout());
		add(panelTop, BorderLayout.NORTH);
		add(panelBottom, BorderLayout.CENTER);
	}

	private void reload() {

		sensorStatusTable.setValue(Shared.getMessage("Total sensors"), meteoStatus.getTotalSensors());
		sensorStatusTable.setValue(Shared.getMessage("Broken sensors"), meteoStatus.getBrokenSensors());
		// Selection is cleared before the rows are replaced, so no stale row stays highlighted.
		tableVerticalSensor.table.clearSelection();
		ArrayList<SensorBean> lSensorBean = new ArrayList<SensorBean>();
		for (MeteoStatusSensor meteoStatusSensor : lsensor) {
			lSensorBean.add(new SensorBean(meteoStatusSensor));
		}
		// Rows appear in the same order as lsensor.
		tableVerticalSensor.tableData.setData(lSensorBean.toArray());
	}

	/**
	 * Renders the Status column. One label styled like a normal cell and one like a selected cell
	 * are prepared once from the table's look, then reused for every cell with only their icon
	 * changing.
	 */
	private class MyTableCellRender extends FlatCellRender {

		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public MyTableCellRender(FlatTable flatTable) {
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			// IF SELECTED
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		/**
		 * Both icons are looked up on every call. The cell value must be a Double, which
		 * SensorBean always supplies since every branch of its constructor sets valid.
		 */
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
			ImageIcon image = null;
			ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
			ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");
			// Example: a validity of 49.9 gets the red square and 50.0 gets the green one;
			// SensorBean has already clamped the value into 0 to 100.
			try {

				// Validity below 50% is shown red
				if ((Double) value < 50)
					image = iconRed;
				else
					image = iconGreen;

				// IF SELECTED
				if (isSelected) {
					// Selected rows use the selected-style label, so the icon sits on the
					// selection colours.
					flatLabelSelected.setIcon(image);
					return flatLabelSelected;
				}
				// IF NO SELECTED
				flatLabel.setIcon(image);
				return flatLabel;

			} catch (Exception e) {
				// A null or non-Double value fails at the cast before image is set, so the
				// unselected label is returned with no icon after the trace is printed.
				e.printStackTrace();
				flatLabel.setIcon(image);
				return flatLabel;
			}
		}
	}
}
