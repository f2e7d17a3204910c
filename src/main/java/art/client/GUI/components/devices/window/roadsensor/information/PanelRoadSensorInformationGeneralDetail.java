/*
 * Shows and edits the road sensor's detail fields (manufacturer, model, protocol, period, polling,
 * address and port) in a single input table. Rows are created once in initialise under translated
 * labels, and reload later addresses each row by that same label, so a label changed in one place
 * must also change in the other. While the table is editable, reload does nothing, which keeps
 * timer refreshes from overwriting the user's input.
 */
package art.client.GUI.components.devices.window.roadsensor.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.weather.roadsensor.RoadSensor;
import art.library.model.devices.weather.roadsensor.RoadSensorInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelRoadSensorInformationGeneralDetail extends FlatPanel {

	private FlatPanel panelTop;
	private FlatTableInput tableDetail;

	private boolean editing;
	private RoadSensorInformation information;

	public PanelRoadSensorInformationGeneralDetail(final RoadSensor roadSensor) {
		information = roadSensor.getDeviceInformation();

		initialise();
		reload(information);
	}

	public void timer() {
		reload(information);
	}

	public void edit(final boolean value) {
		editing = value;
		// On edit(true) the table becomes editable first, so the reload below returns at once and
		// the current values stay for editing. On edit(false) the reload refills the table from
		// the stored information.
		tableDetail.setEditable(editing);

		reload(information);
	}

	public void reload(final RoadSensorInformation information) {
		// A null argument is ignored, and the previous information is kept.
		if (information != null) {
			if (tableDetail.isEditable()) {
				return;
			}
			// Kept so that timer and edit can reload the same object later.
			this.information = information;

			tableDetail.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			tableDetail.setValue(Shared.getMessage("Model"), information.model);
			tableDetail.setValue(Shared.getMessage("Protocol"), information.protocol);
			tableDetail.setValue(Shared.getMessage("Period"), information.period);
			tableDetail.setValue(Shared.getMessage("Polling"), information.polling);

			tableDetail.setValue(Shared.getMessage("Address"), information.connection.address);
			tableDetail.setValue(Shared.getMessage("Port"), information.connection.port);

			// Fields are bound to the objects that supply the values, so edits made in the table
			// are written back to them.
			tableDetail.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
			tableDetail.setField(Shared.getMessage("Model"), information, "model");
			tableDetail.setField(Shared.getMessage("Protocol"), information, "protocol");
			tableDetail.setField(Shared.getMessage("Period"), information, "period");
			tableDetail.setField(Shared.getMessage("Polling"), information, "polling");

			tableDetail.setField(Shared.getMessage("Address"), information.connection, "address");
			tableDetail.setField(Shared.getMessage("Port"), information.connection, "port");
		}
	}

	private void initialise() {
		panelTop = new FlatPanel();
		tableDetail = new FlatTableInput(200);

		tableDetail.addTitle(Shared.getMessage("Detailed Information"), 26);
		tableDetail.addTextField(Shared.getMessage("Manufacturer"), 22);
		tableDetail.addTextField(Shared.getMessage("Model"), 22);
		tableDetail.addTextField(Shared.getMessage("Protocol"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Period"), 0.0, 0.0, 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Period"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addTitle(Shared.getMessage("Connection"), 26);
		tableDetail.addTextField(Shared.getMessage("Address"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, 22);
		tableDetail.revalidate();

		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0, 0));
		// The preferred height is the table's computed height plus one pixel, while the zero
		// minimum lets the split pane shrink this panel freely.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
		panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelTop.setRaisedBorder(0, 0, 1, 0);

		this.setLayout(new BorderLayout());
		this.add(panelTop, BorderLayout.CENTER);
		this.setMinimumSize(new Dimension(0, 0));
		this.setPreferredSize(new Dimension(0, 0));
	}

	/**
	 * Exposes the table's computed height, the same value used for the preferred size of panelTop.
	 */
	public int getTableDimensionHeight() {
		return tableDetail.getDimensionHeight();
	}
}
