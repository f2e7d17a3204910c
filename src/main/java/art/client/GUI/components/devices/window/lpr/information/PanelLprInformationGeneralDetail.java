/*
 * Shows a camera's detail and connection settings as a two-section input table. initialise
 * registers each labelled row once. reload then fills every row from the NeuralCameraInformation
 * and its connection, and pairs each row with its model object and field name. While the table is
 * editable reload does nothing, so a timer or parent refresh never overwrites values being typed.
 * edit toggles editability and reloads, which repopulates the rows when editing ends.
 */
package art.client.GUI.components.devices.window.lpr.information;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.lpr.neural.NeuralCameraInformation;
import art.library.model.devices.lpr.neural.information.NeuralCameraInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelLprInformationGeneralDetail extends FlatPanel {

	private FlatPanel panel1;
	private FlatTableInput tableDetailed;
	private boolean editing;
	private NeuralCameraInformation information;

	/**
	 * initialise must run first, because reload reads tableDetailed and would throw
	 * NullPointerException on a null table.
	 */
	public PanelLprInformationGeneralDetail(NeuralCameraInformation lprInformation) {
		this.information = lprInformation;
		initialise();
		reload( information );
	}

	public void timer() {
		reload(this.information);
	}

	public void edit(boolean value) {
		editing = value;
		tableDetailed.setEditable(editing);
		reload(this.information);
	}

	public void reload(NeuralCameraInformation lprInformation) {

		// Returning before the model is replaced also means an information object passed during
		// editing is ignored and the old one stays in this.information.
		if (tableDetailed.isEditable()) {
			return;
		}

		this.information = lprInformation;
		if (this.information == null) {
			this.information = new NeuralCameraInformation();
		}
		if (information.connection == null) {
			information.connection = new NeuralCameraInformationConnection();
		}
		NeuralCameraInformationConnection connection = information.connection;

		// Row labels must match those registered in initialise exactly, since rows are addressed
		// by their translated label.
		tableDetailed.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
		tableDetailed.setValue(Shared.getMessage("Model"), information.model);
		tableDetailed.setValue(Shared.getMessage("Serial number"), information.serialNumber);
		tableDetailed.setValue(Shared.getMessage("Maximum vehicles realtime list"), information.maxVehiclesRealtime);
		tableDetailed.setValue(Shared.getMessage("Polling"), information.polling);
		tableDetailed.setValue(Shared.getMessage("Address"), connection.address);
		tableDetailed.setValue(Shared.getMessage("User"), connection.user);
		tableDetailed.setValue(Shared.getMessage("Password"), connection.password);
		tableDetailed.setValue(Shared.getMessage("Port"), connection.port);
		tableDetailed.setValue(Shared.getMessage("Timeout"), connection.timeout);

		// Each setField names the object that owns the value, so the connection rows point at the
		// connection object rather than at information.
		tableDetailed.setField(Shared.getMessage("Manufacturer"), information, "manufacturer");
		tableDetailed.setField(Shared.getMessage("Model"), information, "model");
		tableDetailed.setField(Shared.getMessage("Serial number"), information, "serialNumber");
		tableDetailed.setField(Shared.getMessage("Maximum vehicles realtime list"), information, "maxVehiclesRealtime");
		tableDetailed.setField(Shared.getMessage("Polling"), information, "polling");
		tableDetailed.setField(Shared.getMessage("Address"), connection, "address");
		tableDetailed.setField(Shared.getMessage("User"), connection, "user");
		tableDetailed.setField(Shared.getMessage("Password"), connection, "password");
		tableDetailed.setField(Shared.getMessage("Port"), connection, "port");
		tableDetailed.setField(Shared.getMessage("Timeout"), connection, "timeout");
	}

	private void initialise() {

		panel1 = new FlatPanel();
		
		// Detailed information
		tableDetailed = new FlatTableInput(200);
		tableDetailed.addTitle(Shared.getMessage("Detailed information"), 26);
		tableDetailed.addTextField(Shared.getMessage("Manufacturer"), 22);
		tableDetailed.addTextField(Shared.getMessage("Model"), 22);
		tableDetailed.addTextField(Shared.getMessage("Serial number"), 22);
		tableDetailed.addTextField(Shared.getMessage("Maximum vehicles realtime list"), 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);

		tableDetailed.addTitle(Shared.getMessage("Connection"), 26);
		tableDetailed.addTextField(Shared.getMessage("Address"), 22);
		tableDetailed.addTextField(Shared.getMessage("User"), 22);
		tableDetailed.addTextField(Shared.getMessage("Password"), 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Port"), 0.0, 0.0, 22);
		tableDetailed.addNumericTextField(Shared.getMessage("Timeout"), 0.0, 0.0, 22);
		tableDetailed.setMeasurementUnits(Shared.getMessage("Timeout"), Shared.getMessage("seconds"), 100, 0);
		tableDetailed.setEditable(false);
		tableDetailed.revalidate();

		panel1.setLayout(new BorderLayout());
		panel1.setMinimumSize( new Dimension(0, 0) );
		// Preferred height follows the table's computed height plus one pixel, while the zero
		// minimum lets the enclosing layout shrink it.
		panel1.setPreferredSize( new Dimension(0, tableDetailed.getDimensionHeight()+1) );
		panel1.add( tableDetailed.getScrollPane(), BorderLayout.CENTER);
		panel1.setRaisedBorder(0, 0, 1, 0);
		
		setLayout(new BorderLayout());
		add( panel1, BorderLayout.CENTER );
		setMinimumSize( new Dimension(0, 0) );
		// A zero preferred size leaves the enclosing tab pane to decide this panel's size.
		setPreferredSize( new Dimension(0, 0) );
	}
	
	/**
	 * Returns the same height used for panel1's preferred size.
	 */
	public int getTableDimensionHeight() {
		return tableDetailed.getDimensionHeight();
	}
}
