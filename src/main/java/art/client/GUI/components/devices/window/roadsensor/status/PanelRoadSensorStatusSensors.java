/*
 * Shows a road sensor's sensors as a summary table on top and a per-sensor table below. The
 * constructor keeps the MeteoStatus and its sensor list, then builds the tables and fills them;
 * reload is private and called only there, so the tables are filled only when the panel is built.
 * Each sensor is wrapped in a SensorBean row, and the Status column is drawn by an inner renderer
 * as a red or green square.
 */
package art.client.GUI.components.devices.window.roadsensor.status;

import art.client.GUI.components.devices.window.meteo.status.SensorBean;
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
import javax.swing.JRadioButton;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;

public class PanelRoadSensorStatusSensors extends FlatPanel {

	/**
	 * Never null after the constructor, which swaps a null list for an empty one so reload shows
	 * an empty table instead of failing in its loop.
	 */
	List<MeteoStatusSensor> lsensor = null;

	private FlatPanel panelBottom = null;
	private FlatTable tableVerticalSensor = null;
	private FlatPanel panelTop = null;
	private FlatTableInput sensorStatusTable = null;

	private MeteoStatus meteoStatus;

	/**
	 * Creates new 'PanelRoadSensorStatusSensors'.
	 */
	public PanelRoadSensorStatusSensors(MeteoStatus meteoStatus) {
		this.meteoStatus = meteoStatus;
		lsensor= meteoStatus.lsensor;
		if (lsensor == null) {
			lsensor = new ArrayList<MeteoStatusSensor>();
		}
		initialise();
		reload();
		
	}

	private void initialise() {
		// top
		panelTop = new FlatPanel();
		sensorStatusTable = new FlatTableInput(200);
		sensorStatusTable.addTitle(Shared.getMessage("Sensors status summary"), 26);
		// These labels are also the keys reload passes to setValue, so both places must use the
		// same message text.
		sensorStatusTable.addNumericTextField(Shared.getMessage("Total sensors"), 0.0, 0.0, 22);
		sensorStatusTable.addNumericTextField(Shared.getMessage("Broken sensors"), 0.0, 0.0, 22);		
		panelTop.setLayout(new BorderLayout());
		panelTop.setRaisedBorder(0, 0, 1, 0);
		// Height is the summary table's own height plus one; the zero width is left to
		// BorderLayout, which stretches a NORTH component across the panel.
		panelTop.setPreferredSize(new Dimension(0, sensorStatusTable.getDimensionHeight() + 1));
		panelTop.add(sensorStatusTable.getScrollPane(), BorderLayout.CENTER);

		// bottom
		panelBottom = new FlatPanel();

		tableVerticalSensor = new FlatTable();
		// Status and Valid both read the same "valid" field: Status shows it as an icon through
		// the renderer set below, Valid as text. The width values of the ten columns add up to 1.0
		// (0.05 + 0.125 + six at 0.1 + 0.145 + 0.08).
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnNumeric(Shared.getMessage("Status"), "valid", 0.05f, false, true, SwingConstants.CENTER));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn
				.newTableDataColumnAlphanumeric(Shared.getMessage("Type"),
						"type", 0.125f, false, true,
						JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn
				.newTableDataColumnAlphanumeric(Shared.getMessage("Units"),
						"units", 0.1f, false, true,
						JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn
						.newTableDataColumnAlphanumeric(Shared.getMessage("Valid"),
								"valid", 0.1f, false, true,
								JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn
						.newTableDataColumnAlphanumeric(Shared.getMessage("Main"),
								"main", 0.1f, false, true,
								JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Minimum"), "minimum", 0.1f, false, true,
						JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Maximum"), "maximum", 0.1f, false, true,
						JRadioButton.LEFT));		
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Error Code"), "errorCode", 0.1f, false, true,
						SwingConstants.CENTER));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(
						Shared.getMessage("Error message"), "error", 0.145f, false, true,
						JRadioButton.LEFT));
		tableVerticalSensor.tableData.addTableColumn(
				TableDataColumn.newTableDataColumnAlphanumeric(Shared.getMessage("Channel"),
						"channel", 0.08f, false, true,SwingConstants.CENTER));
		tableVerticalSensor.initialise();
		tableVerticalSensor.table.setSelectionMode(ListSelectionModel.SINGLE_INTERVAL_SELECTION);
		// The renderer is found by column title, so this text must stay equal to the Status
		// column's title above.
		tableVerticalSensor.setFlatCellRender(Shared.getMessage("Status"),
				new TableSensorsCellRender(tableVerticalSensor));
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
		
		// Vertical table.
		tableVerticalSensor.table.clearSelection();
		ArrayList<SensorBean> lSensorBean = new ArrayList<>();
		// Each sensor becomes one SensorBean row, in list order; the column keys above name the
		// values the table reads from these beans.
		for (MeteoStatusSensor meteoStatusSensor : lsensor) {
			lSensorBean.add(new SensorBean(meteoStatusSensor));
		}
		tableVerticalSensor.tableData.setData(lSensorBean.toArray());
	}

	/**
	 * Draws the Status column as a red or green square instead of a number. Two labels are built
	 * once, one with the table's normal cell look and one with its selected look, and reused for
	 * every cell, with only the icon changed.
	 */
	private class TableSensorsCellRender extends FlatCellRender {

		private FlatLabel flatLabel = new FlatLabel();
		private FlatLabel flatLabelSelected = new FlatLabel();

		public TableSensorsCellRender(FlatTable flatTable) {
			super(flatTable);
			flatLabel.getLook().font = flatTable.getLook().cellFont;
			flatLabel.getLook().opaque = flatTable.getLook().cellOpaque;
			flatLabel.getLook().colorBackground = flatTable
					.getLook().cellColorBackground;
			flatLabel.getLook().colorForeground = flatTable
					.getLook().cellColorForeground;
			flatLabel.getLook().horizontalAlignment = SwingConstants.CENTER;
			flatLabelSelected.getLook().font = flatTable.getLook().cellFontSelected;
			flatLabelSelected.getLook().opaque = flatTable
					.getLook().cellOpaqueSelected;
			flatLabelSelected.getLook().colorBackground = flatTable
					.getLook().cellColorBackgroundSelected;
			flatLabelSelected.getLook().colorForeground = flatTable
					.getLook().cellColorForegroundSelected;
			flatLabelSelected.getLook().horizontalAlignment = SwingConstants.CENTER;
		}

		@Override
		public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus,
				int row, int column) {
			
			ImageIcon image = null;
			
			ImageIcon iconGreen = Resources.getResourceIcon("data/art.client/icons/8x8/square-green.png");
			ImageIcon iconRed = Resources.getResourceIcon("data/art.client/icons/8x8/square-red.png");

			try {
				// Values under 50 give red and 50 or more give green: 30.0 is red, 50.0 and 75.0
				// are green. A value that cannot be cast to double, such as null or a non-Double
				// object, throws and falls to the catch, which returns the unselected label with
				// no icon.
				if((double)value< 50) {
					image = iconRed;
				}
				else {
					image = iconGreen;
				}
				if (isSelected) {
					flatLabelSelected.setIcon(image);
					return flatLabelSelected;
				} else {
					flatLabel.setIcon(image);
					return flatLabel;
				}
			} catch (Exception e) {
				e.printStackTrace();
				flatLabel.setIcon(image);
				return flatLabel;
			}

		}

	}
	
}
