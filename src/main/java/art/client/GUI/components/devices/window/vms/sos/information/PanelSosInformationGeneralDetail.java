/*
 * Right-hand detail pane of the SOS General tab. At the top is an input table, read-only by
 * default, listing the device's identity, its microphone and speaker volume limits, its polling
 * interval and its TCP connection settings; below it is an empty panel. reload copies fields from
 * a SosInformation into the table by row label, but skips the update while the table is editable
 * so that values being typed are not overwritten. edit toggles editability and then reloads. The
 * TCP address, port and timeout rows are also bound to the connection object.
 */
package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.vms.sos.configuration.PanelSosConfiguration;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

@SuppressWarnings("serial")
public class PanelSosInformationGeneralDetail extends FlatPanel {
	private PanelSosConfiguration panelSosConfiguration = null;
	private FlatPanel panelTop;
	private FlatTableInput tableDetail;
	private boolean editing;
	/**
	 * Extra offset subtracted when the resize listener places the vertical divider.
	 */
	private final int SPLIT_ADDED_PIXELS = 17;
	private SosInformation information;
	private FlatTable tableSos;
	private FlatTableInput tableInfo;
	private FlatSplitPane verticalFlatSplitPane;
	private FlatPanel panelBottom;

	public PanelSosInformationGeneralDetail(Sos sos) {
		// Read before initialise so the constructor's reload has data to show once the table rows
		// exist.
		information = sos.getDeviceInformation();
		initialise();
		reload(information);
	}


	/**
	 * Re-reads the fields of the stored object, so changes made to that same object since the last
	 * reload appear.
	 */
	public void timer() {
		reload(information);
	}

	/**
	 * Editability is set before reloading. Entering edit mode therefore makes reload return at
	 * once and keeps the shown values, and leaving edit mode refills every row from the stored
	 * information.
	 */
	public void edit(boolean value) {
		editing = value;
		tableDetail.setEditable(editing);
		reload(information);
	}

	public void reload(SosInformation information) {
		// A null argument leaves both the table and the stored information unchanged.
		if (information != null) {
			// In edit mode the new object is not stored either, so timer keeps reloading the old
			// one.
			if (tableDetail.isEditable()) {
				return;
			}
			this.information = information;

			// Detail table
			tableDetail.setValue(Shared.getMessage("Type"), information.type);
			tableDetail.setValue(Shared.getMessage("Main"), GetBooleanString(information.main));
			tableDetail.setValue(Shared.getMessage("Manufacturer"), information.manufacturer);
			tableDetail.setValue(Shared.getMessage("Model"), information.model);
			tableDetail.setValue(Shared.getMessage("Firmware version"), information.firmwareVersion);
			tableDetail.setValue(Shared.getMessage("Serial number"), information.serialNumber);
			tableDetail.setValue(Shared.getMessage("Hardware identifier"), information.hardwareId);
			tableDetail.setValue(Shared.getMessage("Minimum microphone volume"), information.minimumMicrophoneVolume);
			tableDetail.setValue(Shared.getMessage("Maximum microphone volume"), information.maximumMicrophoneVolume);
			tableDetail.setValue(Shared.getMessage("Minimum speaker volume"), information.minimumSpeakerVolume);
			tableDetail.setValue(Shared.getMessage("Maximum speaker volume"), information.maximumSpeakerVolume);
			tableDetail.setValue(Shared.getMessage("Polling"), information.polling);
			
			try {
				// If dgt or its connection is null, the exception is swallowed and the rows not
				// yet set keep their previous values, while the device rows above are still shown.
				tableDetail.setValue(Shared.getMessage("Udp"), GetBooleanString(information.dgt.connection.udp));
				tableDetail.setValue(Shared.getMessage("Tcp address"), information.dgt.connection.address);
				tableDetail.setValue(Shared.getMessage("Tcp port"), information.dgt.connection.port);
				tableDetail.setValue(Shared.getMessage("Tcp timeout"), information.dgt.connection.timeout);
				
				// Binds the rows to fields of information.dgt.connection so edited values can be
				// written back to that object.
				tableDetail.setField(Shared.getMessage("Tcp address"), information.dgt.connection, "address");
				tableDetail.setField(Shared.getMessage("Tcp port"), information.dgt.connection, "port");
				tableDetail.setField(Shared.getMessage("Tcp timeout"), information.dgt.connection, "timeout");
			}
			catch (Exception e) {}
			
			// tableSos is only cleared when it exists; this panel never creates it.
			if (tableSos != null) {
				tableSos.table.clearSelection();
			}
		}
	}

	private void initialise() {
		panelTop = new FlatPanel();
		
		tableDetail = new FlatTableInput(200);
		
		tableDetail.addTitle(Shared.getMessage("Detail Information"), 26);
		tableDetail.addTextField(Shared.getMessage("Type"), 22);
		tableDetail.addTextField(Shared.getMessage("Main"), 22);
		tableDetail.addTextField(Shared.getMessage("Manufacturer"), 22);
		tableDetail.addTextField(Shared.getMessage("Model"), 22);
		tableDetail.addTextField(Shared.getMessage("Firmware version"), 22);
		tableDetail.addTextField(Shared.getMessage("Serial number"), 22);
		tableDetail.addTextField(Shared.getMessage("Hardware identifier"), 22);
		tableDetail.addNumericTextField(Shared.getMessage("Polling"), 0.0, 0.0, 22);
		tableDetail.setMeasurementUnits(Shared.getMessage("Polling"), Shared.getMessage("seconds"), 100, 0);
		tableDetail.addNumericTextField(Shared.getMessage("Minimum microphone volume"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum microphone volume"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Minimum speaker volume"), 0.0, 0.0, 22);
		tableDetail.addNumericTextField(Shared.getMessage("Maximum speaker volume"), 0.0, 0.0, 22);
		// Starts the second section; Udp is shown as a Yes/No text field, not as a checkbox.
		tableDetail.addTitle(Shared.getMessage("Tcp connection information"));
		tableDetail.addTextField(Shared.getMessage("Udp"));
		tableDetail.addTextField(Shared.getMessage("Tcp address"));
		tableDetail.addNumericTextField(Shared.getMessage("Tcp port"), 0.0, 0.0);
		tableDetail.addNumericTextField(Shared.getMessage("Tcp timeout"), 0.0, 0.0);
		tableDetail.setMeasurementUnits(Shared.getMessage("Tcp timeout"), Shared.getMessage("milliseconds"), 100, 2);
		// The table starts read-only, so the constructor's reload is able to fill it.
		tableDetail.setEditable(false);

		tableDetail.revalidate();
		tableDetail.setMinimumSize(new Dimension(0, 0));

		panelTop.setLayout(new BorderLayout());
		panelTop.setMinimumSize(new Dimension(0, 0));
		// The preferred height follows the table's full height plus one pixel; BorderLayout gives
		// the NORTH panel its preferred height, and panelBottom takes whatever height is left.
		panelTop.setPreferredSize(new Dimension(0, tableDetail.getDimensionHeight() + 1));
		panelTop.add(tableDetail.getScrollPane(), BorderLayout.CENTER);
		panelTop.setRaisedBorder(0, 0, 1, 0);

		panelBottom = new FlatPanel();
		
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				// Runs only when both the split pane and tableInfo exist. For example, with a
				// panel height of 400 and a table preferred height of 100, the divider is placed
				// at 400 - 100 - 17 = 283.
				if(PanelSosInformationGeneralDetail.this.verticalFlatSplitPane != null && tableInfo != null && tableInfo.getPreferredSize() != null)
					PanelSosInformationGeneralDetail.this.verticalFlatSplitPane.setDividerLocation((int)(PanelSosInformationGeneralDetail.this.getHeight() - tableInfo.getPreferredSize().getHeight() - SPLIT_ADDED_PIXELS));
			}
		});

		this.setLayout(new BorderLayout());
		this.add(panelTop, BorderLayout.NORTH);
		this.add(panelBottom, BorderLayout.CENTER);
		this.setMinimumSize(new Dimension(0, 0));
		// Zero minimum and preferred sizes let the enclosing split pane shrink this panel freely.
		this.setPreferredSize(new Dimension(0, 0));
		
	}

	public int getTableDimensionHeight() {
		return tableDetail.getDimensionHeight();
	}
	
	/**
	 * Looks the device up by its identifier string; a failure such as a non-String argument or an
	 * unknown identifier returns the translated "Unknown".
	 */
	public String getDeviceName(Object obj) {
		try {
			return Shared.model.modelDevices.getDevice((String)obj).toString();
		} catch (Exception ex) {
			return Shared.getMessage("Unknown");
		}
	}

	/**
	 * Turns a boolean into the translated "Yes" or "No" shown in the table.
	 */
	public String GetBooleanString(boolean value) {
		return (value ? Shared.getMessage("Yes") : Shared.getMessage("No"));
	}
	
	/**
	 * Any exception during the lookup, such as an unknown device, counts as offline.
	 */
	public boolean isDeviceOnline(Object obj) {
		try {
			int deviceState = Shared.model.modelDevices.getDevice((String)obj).getDeviceStatus().status;
			if(deviceState != 7 || deviceState != 7) return true;
			else return false;
		} catch (Exception ex) {
			return false;
		}
	}

}
