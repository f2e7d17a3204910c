/*
 * Lays out the general status tab of a licence plate camera as a horizontal split pane. The left
 * side is a scrollable column with the common device status table above the camera-specific detail
 * panel, and the right side holds the device alarms. All three child panels are built once in
 * initialise from the same camera, and reload refreshes each of them. Every resize of this panel
 * moves the divider back to the middle, so a divider the user drags stays put only until the next
 * resize. The timer, edit, selection, deselection, grants, help and print hooks are empty.
 */
package art.client.GUI.components.devices.window.lpr.status;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatScrollPane;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.lpr.neural.NeuralCamera;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.ScrollPaneConstants;

public class PanelLprStatusGeneral extends ArticPanel {

	protected FlatPanel panelSelected = null;

	private NeuralCamera device = null;

	private FlatSplitPane flatSplitPane1 = null;

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;

	private FlatPanel panelLeft;
	private FlatPanel panelRight;
	private PanelLprStatusGeneralDetail panelLprStatusGeneralDetail;

	public PanelLprStatusGeneral(final NeuralCamera device) {
		// The device must be set before initialise, since every child panel is built from it.
		this.device = device;
		initialise();
		reload();
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(final boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}

	@Override
	public void reload() {
		if (panelDeviceStatusGeneral != null) {
			panelDeviceStatusGeneral.reload();
		}
		if (panelDeviceStatusGeneralAlarms != null) {
			panelDeviceStatusGeneralAlarms.reload();
		}
		if (panelLprStatusGeneralDetail != null) {
			panelLprStatusGeneralDetail.reload();
		}
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void print() {
	}

	/* Auxiliary methods */

	private void initialise() {
		this.flatSplitPane1 = new FlatSplitPane();

		this.panelLeft = new FlatPanel();
		this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
		// Wheel scrolling is turned off on both inner tables (here and for the detail panel
		// below), so Swing passes wheel events up to the outer scrollLeft pane instead of the
		// nested scroll panes taking them.
		this.panelDeviceStatusGeneral.setWheelScrollingEnabled(false);
		this.panelLprStatusGeneralDetail = new PanelLprStatusGeneralDetail(device);
		this.panelLprStatusGeneralDetail.setWheelScrollingEnabled(false);
		this.panelLeft.setLayout(new BorderLayout());
		this.panelLeft.add(this.panelDeviceStatusGeneral, BorderLayout.NORTH);
		this.panelLeft.add(this.panelLprStatusGeneralDetail, BorderLayout.CENTER);
		this.panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
		// The preferred height is the status table height plus the detail table height plus 200.
		// For example, 300 + 50 + 200 = 550. The column therefore shows a vertical scroll bar once
		// the left side is shorter than that sum; horizontal scrolling is never shown.
		this.panelLeft.setPreferredSize(new Dimension(0, panelDeviceStatusGeneral.getTableDimensionHeight()
				+ panelLprStatusGeneralDetail.getTableDetail().getDimensionHeight() + 200));
		this.panelLeft.setRaisedBorder(0, 0, 1, 0);

		final FlatScrollPane scrollLeft = new FlatScrollPane(this.panelLeft);
		scrollLeft.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
		scrollLeft.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);

		this.panelRight = new FlatPanel();
		this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
		this.panelRight.setLayout(new BorderLayout());
		this.panelRight.add(this.panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
		// The right panel takes its preferred size from the status table's width, so both sides
		// ask for comparable widths.
		this.panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());
		this.panelRight.setRaisedBorder(0, 0, 1, 0);

		this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		this.flatSplitPane1.setOneTouchExpandable();
		// The divider is made 16 wide so the one-touch expand arrows have room.
		this.flatSplitPane1.changeDividerSize(16);
		this.flatSplitPane1.setLeftComponent(scrollLeft);
		this.flatSplitPane1.setRightComponent(this.panelRight);

		this.addComponentListener(new ComponentAdapter() {

			@Override
			public void componentResized(final ComponentEvent e) {
				// A proportional divider location is worked out from the pane's current width, so
				// it is reapplied on each resize to keep the two sides at half each.
				if (flatSplitPane1 != null) {
					flatSplitPane1.setDividerLocation(0.5);
				}
			}

		});

		this.setLayout(new BorderLayout());
		this.add(this.flatSplitPane1, BorderLayout.CENTER);
	}

}
