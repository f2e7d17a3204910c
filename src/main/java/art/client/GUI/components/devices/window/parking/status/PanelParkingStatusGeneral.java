/*
 * Shows a parking's general status as a horizontal split. The left half is a shared general status
 * panel. The right half holds a read-only detailed state table above a shared SVG panel, all in a
 * vertical scroll pane. reload refreshes the three shared panels, then writes the status's state
 * and signal codes as messages and its free and occupied car and truck space counts into the
 * detailed table. A resize listener keeps the divider at half the width.
 */
package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelParkingStatusGeneral extends FlatPanel {

	private Parking device = null;
	private FlatSplitPane flatSplitPane1 = null;

	private FlatTableInput detailedStatusTable = null;
	/**
	 * Row heights in pixels for the detailed table's fields and title.
	 */
	private final int TABLE_FIELD_HEIGTH = 22;
	private final int TABLE_TITLE_HEIGTH = 26;
	/**
	 * Intended as the shared preferred width of both halves. It is taken from the general panel's
	 * width at construction time.
	 */
	private Dimension symmetricalWidthDimension;

	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

	public PanelParkingStatusGeneral(Parking device) {
		// initialise must run before reload, since reload writes into detailedStatusTable.
		this.device = device;
		initialise();
		reload();
	}

	public void timer() {
	}

	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	/**
	 * Any exception, including the one raised when initialise failed and left detailedStatusTable
	 * null, is swallowed silently. The fields then keep their previous values.
	 */
	public void reload() {
		try {
			if (panelDeviceStatusGeneral != null) {
				panelDeviceStatusGeneral.reload();
			}

			if (panelDeviceStatusGeneralAlarms != null) {
				panelDeviceStatusGeneralAlarms.reload();
			}

			if (panelDeviceStatusGeneralSvg != null) {
				panelDeviceStatusGeneralSvg.reload();
			}

			// These defaults remain when etdCustomsLpr is null or a code matches no case. For
			// example, a state code of 0 shows as Unknown.
			String currentState = Shared.getMessage("Unknown");
			String currentSignalState = Shared.getMessage("Unknown");

			ParkingStatus deviceStatus = device.getDeviceStatus();
			if (deviceStatus.etdCustomsLpr != null) {

				// Maps state 1 to Complete, 2 to Almost complete and 3 to Spaces.
				switch (deviceStatus.etdCustomsLpr.state) {
				case 1:
					currentState = Shared.getMessage("Complete");
					break;
				case 2:
					currentState = Shared.getMessage("Almost complete");
					break;
				case 3:
					currentState = Shared.getMessage("Spaces");
					break;
				}

				// The signal codes run in the opposite direction to the state codes: 1 is Off, 2
				// is Spaces, 3 is Almost complete and 4 is Complete.
				switch (deviceStatus.etdCustomsLpr.signalState) {
				case 1:
					currentSignalState = Shared.getMessage("Off");
					break;
				case 2:
					currentSignalState = Shared.getMessage("Spaces");
					break;
				case 3:
					currentSignalState = Shared.getMessage("Almost complete");

					break;
				case 4:
					currentSignalState = Shared.getMessage("Complete");
					break;
				}
			}

			detailedStatusTable.setValue(Shared.getMessage("State"), currentState);
			detailedStatusTable.setValue(Shared.getMessage("Signal state"), currentSignalState);

			// The space counts are written only when etdCustomsLpr exists. Otherwise the numeric
			// fields keep the values from the last reload.
			if (deviceStatus.etdCustomsLpr != null) {
				detailedStatusTable.setValue(Shared.getMessage("Free car spaces"), deviceStatus.etdCustomsLpr.carSpaces);
				detailedStatusTable.setValue(Shared.getMessage("Free truck spaces"), deviceStatus.etdCustomsLpr.truckSpaces);
				detailedStatusTable.setValue(Shared.getMessage("Occupied car spaces"), deviceStatus.etdCustomsLpr.occupiedCarSpaces);
				detailedStatusTable.setValue(Shared.getMessage("Occupied truck spaces"),deviceStatus.etdCustomsLpr.occupiedTruckSpaces);
			}

		} catch (Exception e) {
		}
	}

	/**
	 * Any failure while building is swallowed, which leaves some of the panels null. reload checks
	 * the three shared panels for null for this reason.
	 */
	private void initialise() {
		try {

			// ******************************************************************
			// FlatSplitPain.
			// ******************************************************************
			flatSplitPane1 = new FlatSplitPane();

			// ******************************************************************
			// Left panel (*Status tables).
			// ******************************************************************

			// Basic status table.
			FlatPanel panelLeft = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device, true);
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, "Center");
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);

			// ******************************************************************
			// Right panel
			// ******************************************************************

			// Detailed status table.
			FlatPanel panelRight = new FlatPanel();
			FlatPanel panelDetailed = new FlatPanel();
			// Title row followed by two text fields and four numeric fields. Every field is
			// read-only, and reload addresses each one by its heading.
			detailedStatusTable = new FlatTableInput(200);
			detailedStatusTable.addTitle(Shared.getMessage("Detailed State"), TABLE_TITLE_HEIGTH);
			detailedStatusTable.addTextField(Shared.getMessage("State"), TABLE_FIELD_HEIGTH);
			detailedStatusTable.addTextField(Shared.getMessage("Signal state"), TABLE_FIELD_HEIGTH);
			detailedStatusTable.addNumericTextField(Shared.getMessage("Free car spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			detailedStatusTable.addNumericTextField(Shared.getMessage("Free truck spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			detailedStatusTable.addNumericTextField(Shared.getMessage("Occupied car spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			detailedStatusTable.addNumericTextField(Shared.getMessage("Occupied truck spaces"), 0.0, 0.0, TABLE_FIELD_HEIGTH);
			detailedStatusTable.setEditable(false);
			detailedStatusTable.revalidate();

			panelDetailed.setMinimumSize(new Dimension(0, 0));
			panelDetailed.setLayout(new BorderLayout());
			panelDetailed.setRaisedBorder(0, 0, 1, 0);
			panelDetailed.add(detailedStatusTable.getScrollPane(), "Center");

			// SVG drawing panel.
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			panelRight.setMinimumSize(new Dimension(0, 0));
			// This width-based preferred size is replaced below by one based on the detailed
			// table's height.
			panelRight.setPreferredSize(symmetricalWidthDimension);
			panelRight.setRaisedBorder(0, 1, 0, 0);
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDetailed, "North");
			panelRight.add(panelDeviceStatusGeneralSvg, "Center");

			// Resize panel.
			panelLeft.setPreferredSize(symmetricalWidthDimension);
			// Gives the right panel the detailed table's height as its preferred height inside the
			// scroll pane.
			panelRight.setPreferredSize(new Dimension(0, detailedStatusTable.getDimensionHeight()));

			// Add scroll to panel right.
			FlatScrollPane scroll = new FlatScrollPane(panelRight);
			// Only vertical scrolling is allowed. Mouse-wheel scrolling is then turned off on the
			// inner table's scroll pane, so wheel events pass up to this outer scroll pane.
			scroll.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
			scroll.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

			// Deactivate detailed scroll.
			detailedStatusTable.getScrollPane().setWheelScrollingEnabled(false);

			// Add to splits pane.
			flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane1.setOneTouchExpandable();
			// A 16 px divider, wider than the default, holding the one-touch expand arrows.
			flatSplitPane1.changeDividerSize(16);
			flatSplitPane1.setLeftComponent(panelLeft);
			flatSplitPane1.setRightComponent(scroll);

			addComponentListener(new ComponentAdapter() {
				public void componentResized(ComponentEvent e) {
					if (flatSplitPane1 != null) {
						// Re-centres the divider on every resize, so the two halves stay equal
						// whatever the panel size.
						flatSplitPane1.setDividerLocation(0.5);
					}
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane1, "Center");

		} catch (Exception e) {
		}
	}
}
