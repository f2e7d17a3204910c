/*
 * Builds the General status view for a UPS as a horizontal split, with the shared device status
 * panel on the left and, on the right, a read-only detailed-state table above an SVG view of the
 * device. The constructor keeps the device and its realtime object, lays out the components, then
 * calls reload. Reload refreshes the three shared sub-panels and copies the merawex realtime
 * measurements and status flags into the table rows, matched by their localized labels. A resize
 * listener keeps the divider at the middle, and the timer, edit, selection and deselection hooks
 * do nothing.
 */
package art.client.GUI.components.devices.window.ups.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsRealtime;
import art.library.model.devices.electricity.ups.UpsStatus;
import art.library.model.devices.electricity.ups.realtime.UpsRealtimeMerawex;
import art.library.model.devices.electricity.ups.status.merawex.UpsStatusMerawex;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelUpsStatusGeneral extends FlatPanel {

	// DATA:
	private Ups device = null;

	// SUB-COMPONENTS:
	private FlatSplitPane flatSplitPane1 = null;
	private FlatTableInput table2 = null;
	/**
	 * Height passed for each field row of table2; TABLE_TITLE_HEIGTH is passed for its title row.
	 */
	private final int TABLE_FIELD_HEIGTH = 22;
	private final int TABLE_TITLE_HEIGTH = 26;
	/**
	 * One Dimension shared as the preferred size of both halves of the split; it takes the left
	 * status panel's width at build time and a zero height.
	 */
	private Dimension symmetricalWidthDimension;

	// STATUS COMPONENTS:
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

	/**
	 * Fetched once in the constructor and reused by every reload, whereas the status object is
	 * fetched again from the device on each reload.
	 */
	private UpsRealtime deviceRealtime;

	// -------------------------------------------------------------------------
	// CONSTRUCTOR:
	// -------------------------------------------------------------------------

	public PanelUpsStatusGeneral(Ups device) {
		super();
		this.device = device;
		this.deviceRealtime = device.getDeviceRealtime();
		// initialise must run before reload, because reload writes into table2 and the sub-panels
		// that initialise creates.
		initialise();
		reload();
	}

	// -------------------------------------------------------------------------
	// PUBLIC METHODS:
	// -------------------------------------------------------------------------

	public void timer() {
	}

	public void edit(boolean value) {
	}

	/**
	 * These hooks are empty; the view changes only through reload.
	 */
	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * Called by the constructor and by PanelUpsStatus.reload; it only pushes model values into the
	 * view.
	 */
	public void reload() {
		try {
			// The null checks cover a failed initialise that left some sub-panels unbuilt. The
			// sub-panels are refreshed before the table, so an exception from any of them skips
			// the table update through the shared catch.
			if (panelDeviceStatusGeneral != null)
				panelDeviceStatusGeneral.reload();
			if (panelDeviceStatusGeneralAlarms != null)
				panelDeviceStatusGeneralAlarms.reload();
			if (panelDeviceStatusGeneralSvg != null)
				panelDeviceStatusGeneralSvg.reload();

			UpsStatus deviceStatus = device.getDeviceStatus();

			// Missing merawex sections are replaced with new default objects stored on the
			// device's status and realtime models, so the rows below read defaults instead of
			// failing; this changes the shared model objects, not just this view.
			if (deviceStatus.merawex == null)
				deviceStatus.merawex = new UpsStatusMerawex();
			if (deviceRealtime.merawex == null)
				deviceRealtime.merawex = new UpsRealtimeMerawex();

			// Each setValue is keyed by the same Shared.getMessage label used when the row was
			// added in initialise; a label changed in only one place no longer finds its row.
			table2.setValue(Shared.getMessage("Battery current"), deviceRealtime.merawex.batteryCurrent);
			table2.setValue(Shared.getMessage("Battery voltage"), deviceRealtime.merawex.batteryVoltage);
			table2.setValue(Shared.getMessage("Battery level"), deviceRealtime.merawex.batteryLevel);
			table2.setValue(Shared.getMessage("Output voltage"), deviceRealtime.merawex.outputVoltage);
			table2.setValue(Shared.getMessage("Output power"), deviceRealtime.merawex.outputPower);
			table2.setValue(Shared.getMessage("Battery temperature"), deviceRealtime.merawex.batteryTemperature);

			// The boolean status flags fill the check-box rows, while the realtime measurements
			// above fill the numeric rows.
			table2.setValue(Shared.getMessage("Mains failure"), deviceStatus.merawex.mainsFailure);
			table2.setValue(Shared.getMessage("Converter in constant current"),
					deviceStatus.merawex.converterConstantCurrent);
			table2.setValue(Shared.getMessage("Mains failure or converter failure"),
					deviceStatus.merawex.mainsOrConverterFailure);
			table2.setValue(Shared.getMessage("Converter overheating"), deviceStatus.merawex.converterOverheating);
			table2.setValue(Shared.getMessage("Max. resistance of battery circuit exceeded"),
					deviceStatus.merawex.batteryCircuitExceeded);
			table2.setValue(Shared.getMessage("Battery fuse blown"), deviceStatus.merawex.batteryFuseBlown);
			table2.setValue(Shared.getMessage("Low battery voltage"), deviceStatus.merawex.lowbatteryVoltage);
			table2.setValue(Shared.getMessage("Battery not present"), deviceStatus.merawex.batteryNotPresent);
			table2.setValue(Shared.getMessage("Battery temperature measurement fault"),
					deviceStatus.merawex.batteryTemperatureMeasurementFault);
			table2.setValue(Shared.getMessage("LVD off"), deviceStatus.merawex.lvdOff);

		} catch (Exception e) {
			// The failure is printed; rows not yet written keep their previous values.
			e.printStackTrace();
		}
	}

	// -------------------------------------------------------------------------
	// PRIVATE MEMBERS:
	// -------------------------------------------------------------------------

	private void initialise() {
		try {

			// ---------
			// SPLITPANE
			// ---------

			flatSplitPane1 = new FlatSplitPane();

			// ----------
			// TABLE AREA
			// ----------

			// --------------------------------------------------------------------
			// panel1: (left) General device status.

			FlatPanel flatPanel1 = new FlatPanel();
			// A zero minimum size lets the split pane divider be dragged far enough to hide this
			// side completely.
			flatPanel1.setMinimumSize(new Dimension(0, 0));
			flatPanel1.setLayout(new BorderLayout());

			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
			flatPanel1.add(panelDeviceStatusGeneral, BorderLayout.CENTER);

			// ----------------------------------------------------------
			// panel2: (right) The panel to contain Region1 and the SVG panel
			// ----------------------------------------------------------
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
			FlatPanel flatPanel2 = new FlatPanel();

			// ---------
			// Region 1 (detailed state table) -- Layout fields:
			// ---------

			// Panel containing Region1.

			FlatPanel Region1 = new FlatPanel();

			// Region1 holds only this table, through its scroll pane, at the top of the right
			// half.
			table2 = new FlatTableInput(260);
			table2.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);

			// Each numeric row starts at 0.0 and gets its units from setMeasurementUnits under the
			// same label key; the order of the add calls is the display order.
			table2.addNumericTextField(Shared.getMessage("Battery current"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Battery current"), Shared.getMessage("A"), 50, 0);

			table2.addNumericTextField(Shared.getMessage("Battery voltage"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Battery voltage"), Shared.getMessage("V"), 50, 0);

			table2.addNumericTextField(Shared.getMessage("Battery level"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Battery level"), Shared.getMessage("%"), 50, 0);

			table2.addNumericTextField(Shared.getMessage("Output voltage"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Output voltage"), Shared.getMessage("V"), 50, 0);

			table2.addNumericTextField(Shared.getMessage("Output power"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Output power"), Shared.getMessage("V"), 50, 0);

			table2.addNumericTextField(Shared.getMessage("Battery temperature"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			table2.setMeasurementUnits(Shared.getMessage("Battery temperature"), Shared.getMessage("\u00baC"), 50, 0);

			// Check-box rows for the merawex status flags, each showing the localized True and
			// False texts.
			table2.addCheckBox(Shared.getMessage("Mains failure"), Shared.getMessage("True"), Shared.getMessage("False"),
					TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Converter in constant current"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Mains failure or converter failure"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Converter overheating"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Max. resistance of battery circuit exceeded"),
					Shared.getMessage("True"), Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Battery fuse blown"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Low battery voltage"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Battery not present"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("Battery temperature measurement fault"), Shared.getMessage("True"),
					Shared.getMessage("False"), TABLE_FIELD_HEIGTH);
			table2.addCheckBox(Shared.getMessage("LVD off"), Shared.getMessage("True"), Shared.getMessage("False"),
					TABLE_FIELD_HEIGTH);

			// Read-only, so values reach the table only through reload.
			table2.setEditable(false);
			table2.revalidate();

			Region1.setMinimumSize(new Dimension(0, 0));

			// Set the region1 layout:
			Region1.setLayout(new BorderLayout());
			Region1.setRaisedBorder(0, 0, 1, 0);
			Region1.add(table2.getScrollPane(), BorderLayout.CENTER);

			// -------------------------------------------------------
			// Region2: (center) SVG panel:
			// -------------------------------------------------------

			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);

			// The zero minimum size lets the divider hide this side as well, and both halves get
			// the same preferred width.
			flatPanel2.setMinimumSize(new Dimension(0, 0));
			flatPanel2.setPreferredSize(symmetricalWidthDimension);
			flatPanel2.setRaisedBorder(0, 1, 0, 0);

			// Set the panel2 layout:
			flatPanel2.setLayout(new BorderLayout());
			// The table takes its preferred height at the top, and the SVG panel fills the rest of
			// the right half.
			flatPanel2.add(Region1, BorderLayout.NORTH);
			flatPanel2.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);

			// ----------------------------------------
			// Add components to the flatSplitPane1 -->
			// ----------------------------------------

			flatPanel1.setPreferredSize(symmetricalWidthDimension);

			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			flatSplitPane1.changeDividerSize(16);
			// The left side holds the shared status panel; the right side holds the table and the
			// SVG view.
			flatSplitPane1.setLeftComponent(flatPanel1);
			flatSplitPane1.setRightComponent(flatPanel2);

			// ------------------------------------------------------------------------------
			// Keeps the divider (JSplitPane) centred whenever the panel is resized:
			// ------------------------------------------------------------------------------

			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						// With a proportional location, JSplitPane places the divider at half of
						// its own width minus the divider size, so a split pane 816 wide with the
						// 16-wide divider puts it at 400.
						flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});

			// -------------------------------
			// Set the layout of (Main) Panel:
			// -------------------------------
			setLayout(new BorderLayout());
			add(flatSplitPane1, BorderLayout.CENTER);

		} catch (Exception e) {
			// Build failures are printed, and any component not yet created stays null for
			// reload's checks.
			e.printStackTrace();
		}
	}
}
