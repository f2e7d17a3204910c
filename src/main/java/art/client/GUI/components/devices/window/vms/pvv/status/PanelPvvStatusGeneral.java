/*
 * Builds the general status view of a PVV device as a horizontal split. The left side holds the
 * shared device status table above an SVG view. The right side holds a detail table of PVV fields
 * above the alarms panel. initialise creates the child panels and the table rows; reload, run from
 * the constructor and from the parent panel, reloads the three shared child panels and then copies
 * the device's PvvStatus into the detail table. timer only drives the SVG panel, and selection,
 * deselection and edit do nothing.
 */
package art.client.GUI.components.devices.window.vms.pvv.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTable;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvConfiguration;
import art.library.model.devices.vms.pvv.PvvStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.text.SimpleDateFormat;

import javax.swing.JSplitPane;

/**
 * Panel general status of PVV.
 */
public class PanelPvvStatusGeneral extends FlatPanel {
	// Variables declaration
	private Pvv device = null;
	private FlatSplitPane flatSplitPane1 = null;
	private Dimension symmetricalWidthDimension;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	/**
	 * Rows of this table are addressed by their translated label. The labels passed to setValue in
	 * reload must therefore match the ones added in initialise.
	 */
	private FlatTableInput tableInputDetail = null;
	private SimpleDateFormat dateFormat;
	private FlatTable tableSignalStatus;
	// End of variables declaration
	
	/**
	 * Constructor of panel.
	 * @param device
	 *        information of device.
	 */
	public PanelPvvStatusGeneral(Pvv device) {
		// device must be set before initialise, because every child panel is built from it.
		this.device = device;
		initialise();
		reload();
	}
	
	/**
	 * Checks timer event.
	 */
	public void timer() {
		// Unlike reload, this has no null check, so it relies on initialise having created the SVG
		// panel.
		panelDeviceStatusGeneralSvg.timer();
	}
	
	/**
	 * Allows to set enable to edition (nothing to do).
	 */
	public void edit(boolean value) {
	}
	
	/**
	 * On selection (nothing to do).
	 */
	@Override
	public void selection() {
	}
	
	/**
	 * On deselection (nothing to do).
	 */
	@Override
	public void deselection() {
	}
	
	/**
	 * Reloads status data.
	 */
	public void reload() {
		// Each shared child panel is reloaded only if it exists. An exception in initialise leaves
		// the fields it had not reached yet null.
		if (panelDeviceStatusGeneral != null) {
			panelDeviceStatusGeneral.reload();
		}
		
		if (panelDeviceStatusGeneralAlarms != null) {
			panelDeviceStatusGeneralAlarms.reload();
		}
		
		if (panelDeviceStatusGeneralSvg != null) {
			panelDeviceStatusGeneralSvg.reload();
		}
		
		// Detail rows are written only when the device has a status; with none, the table keeps
		// whatever values it showed before.
		if (device.getDeviceStatus() != null) {
			// Creates configuration
			if (device.configuration == null) {
				// A missing configuration is replaced on the device object itself, with
				// brightnessMode set to 2. This means a reload also changes the shared device
				// model, not only this view.
				device.configuration = new PvvConfiguration();
				((PvvConfiguration) device.configuration).brightnessMode = 2;
			}
			// Gets status
			PvvStatus status = device.getDeviceStatus();
			
			// Detail status table
			tableInputDetail.setValue(Shared.getMessage("State"), getStateStringValue(status.state));
			// Each boolean flag is shown as a translated Yes or No through getBooleanStringValue,
			// while state goes through getStateStringValue.
			tableInputDetail.setValue(Shared.getMessage("Visibility speed"), getBooleanStringValue(status.visibilitySpeed));
			tableInputDetail.setValue(Shared.getMessage("Visibility circle"), getBooleanStringValue(status.visibilityCircle));
			tableInputDetail.setValue(Shared.getMessage("Visibility flashes"), getBooleanStringValue(status.visibilityFlashes));
			tableInputDetail.setValue(Shared.getMessage("Blinking speed"), getBooleanStringValue(status.blinkingSpeed));
			tableInputDetail.setValue(Shared.getMessage("Blinking circle"), getBooleanStringValue(status.blinkingCircle));
			tableInputDetail.setValue(Shared.getMessage("Blinking flashes"), getBooleanStringValue(status.blinkingFlashes));
			
			// Numeric values are passed as they are; initialise declared these rows as numeric
			// fields with units.
			tableInputDetail.setValue(Shared.getMessage("Priority"), status.priority);
			tableInputDetail.setValue(Shared.getMessage("Speed"), status.speed);
			tableInputDetail.setValue(Shared.getMessage("Brightness level"), status.brightnessLevel);
			tableInputDetail.setValue(Shared.getMessage("Calculated brightness level"), status.calcultaedBrightnessLevel);
			
			// This is a second SVG reload, run after the status values are written. When there is
			// no status, only the reload near the top runs.
			panelDeviceStatusGeneralSvg.reload();
		}
	}
	
	/**
	 * Initialise all panel content.
	 */
	private void initialise() {
		// Configure date patterns
		dateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
		
		// GUI creation
		try {
			// General status panel
			flatSplitPane1 = new FlatSplitPane();
			// Left panel
			FlatPanel panel1 = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			panel1.setMinimumSize(new Dimension(0, 0));
			panel1.setPreferredSize(symmetricalWidthDimension);
			panel1.setRaisedBorder(0, 1, 0, 0);
			panel1.setLayout(new BorderLayout());
			// The shared status table sits at the top of the left side, and the SVG view fills the
			// remaining centre space.
			panel1.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panel1.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			// This call replaces the preferred size set from symmetricalWidthDimension a few lines
			// above, so the width taken from the status table is the one that applies.
			panel1.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			
			// Right panel
			FlatPanel panel2 = new FlatPanel();
			// Detail status
			FlatPanel panelTableInputDetail = new FlatPanel();
			FlatPanel panelTableTopBorders = new FlatPanel();
			tableInputDetail = new FlatTableInput(200);
			tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
			// The order of these calls sets the row order: a title, then seven text rows filled
			// with translated words in reload, then four numeric rows.
			tableInputDetail.addTextField(Shared.getMessage("State"));
			tableInputDetail.addTextField(Shared.getMessage("Visibility speed"));
			tableInputDetail.addTextField(Shared.getMessage("Visibility circle"));
			tableInputDetail.addTextField(Shared.getMessage("Visibility flashes"));
			tableInputDetail.addTextField(Shared.getMessage("Blinking speed"));
			tableInputDetail.addTextField(Shared.getMessage("Blinking circle"));
			tableInputDetail.addTextField(Shared.getMessage("Blinking flashes"));
			tableInputDetail.addNumericTextField(Shared.getMessage("Priority"), 0d, 256d, 22);
			tableInputDetail.addNumericTextField(Shared.getMessage("Speed"), 0d, 0d, 22);
			tableInputDetail.addNumericTextField(Shared.getMessage("Brightness level"), 0d, 100d, 22);
			tableInputDetail.addNumericTextField(Shared.getMessage("Calculated brightness level"), 0d, 100d, 22);
			// Units are attached by row label, so each label here must name a row already added
			// above.
			tableInputDetail.setMeasurementUnits(Shared.getMessage("Speed"), Shared.getMessage("km/h"), 100, 2);
			tableInputDetail.setMeasurementUnits(Shared.getMessage("Brightness level"), Shared.getMessage("%"), 100, 2);
			tableInputDetail.setMeasurementUnits(Shared.getMessage("Calculated brightness level"), Shared.getMessage("%"), 100, 2);
			panelTableTopBorders.setLayout(new BorderLayout());
			panelTableTopBorders.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelTableTopBorders.setRaisedBorder(0, 0, 1, 0);
			panelTableInputDetail.setMinimumSize(new Dimension(0, 0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(panelTableTopBorders, BorderLayout.CENTER);
			panelTableInputDetail.setRaisedBorder(0, 0, 1, 0);
			// Alarms status
			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
			// The alarms panel takes its preferred size from its own table.
			panelDeviceStatusGeneralAlarms.setPreferredSize(panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			// Right panel
			panel2.setMinimumSize(new Dimension(0, 0));
			panel2.setPreferredSize(symmetricalWidthDimension);
			panel2.setLayout(new BorderLayout());
			panel2.add(panelTableInputDetail, BorderLayout.NORTH);
			panel2.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			// The right side is given the same preferred size as the left, taken from the status
			// table, so both halves of the split ask for equal width.
			panel2.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
			
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panel1);
			flatSplitPane1.setRightComponent(panel2);
			
			// On every resize the divider is put back at the middle. The halves therefore stay
			// equal, and a manual divider move lasts only until the next resize.
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						flatSplitPane1.setDividerLocation(0.5d);
					}
				}
			});
			
			this.setLayout(new BorderLayout());
			this.add(flatSplitPane1, BorderLayout.CENTER);
		} catch (Exception e) {
			// The error is printed and construction goes on. Fields not reached before the failure
			// stay null, which the null checks in reload allow for.
			e.printStackTrace();
		}
	}
	
	/**
	 * Converts state value.
	 * @param value
	 *        to convert.
	 * @return String.
	 */
	private String getStateStringValue(int value) {
		// Maps state codes to translated words: 0 gives Off, 1 On, 2 Test and 3 Flash. Any other
		// value, negatives included, gives Unknown; for example a state of 7 shows Unknown.
		switch (value) {
			case 0:
				return Shared.getMessage("Off");
			case 1:
				return Shared.getMessage("On");
			case 2:
				return Shared.getMessage("Test");
			case 3:
				return Shared.getMessage("Flash");
			default:
				return Shared.getMessage("Unknown");
		}
	}
	
	/**
	 * Converts boolean value.
	 * @param value
	 *        to convert.
	 * @return String.
	 */
	private String getBooleanStringValue(boolean value) {
		if (value) {
			return Shared.getMessage("Yes");
		} else {
			return Shared.getMessage("No");
		}
	}
}
