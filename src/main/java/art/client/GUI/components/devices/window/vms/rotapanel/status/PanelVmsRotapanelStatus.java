package art.client.GUI.components.devices.window.vms.rotapanel.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Status tab of a rotapanel: on the left its general status and aspect, on the right the face it
 * shows, its light and test, when it turns by itself, and its alarms.
 */
public class PanelVmsRotapanelStatus extends PanelDeviceStatus {

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput tableInputDetail;

	public PanelVmsRotapanelStatus(VmsRotapanel device) {
		super(device);
		initialise();
		reload();
	}

	@Override
	public void timer() {
		// Here only the SVG aspect panel has work to do every second.
		if (panelDeviceStatusGeneralSvg != null) panelDeviceStatusGeneralSvg.timer();
	}

	@Override
	public void reload() {
		if (panelDeviceStatusGeneral != null) panelDeviceStatusGeneral.reload();
		if (panelDeviceStatusGeneralAlarms != null) panelDeviceStatusGeneralAlarms.reload();
		if (panelDeviceStatusGeneralSvg != null) panelDeviceStatusGeneralSvg.reload();
		VmsRotapanelStatus status = (VmsRotapanelStatus) device.getDeviceStatus();
		if (status != null && tableInputDetail != null) {
			// Faces 1 to 3 show as the letters A to C. For example, face 2 gives substring(1, 2),
			// which is "B". Any other value shows Unknown.
			tableInputDetail.setValue(Shared.getMessage("Face"), status.face >= 1 && status.face <= 3 ? "ABC".substring(status.face - 1, status.face) : Shared.getMessage("Unknown"));
			// Only a value of 1 shows On; every other value, including unexpected ones, shows Off.
			// Test below follows the same rule.
			tableInputDetail.setValue(Shared.getMessage("Light"), Shared.getMessage(status.light == 1 ? "On" : "Off"));
			tableInputDetail.setValue(Shared.getMessage("Test"), Shared.getMessage(status.test == 1 ? "On" : "Off"));
			tableInputDetail.setValue(Shared.getMessage("Interval"), getTurnString(status));
		}
	}

	@Override
	protected void initialise() {
		super.initialise();
		try {
			FlatPanel panelLeft = new FlatPanel();
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device);
			panelDeviceStatusGeneral.setRaisedBorder(0, 0, 1, 0);
			panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setRaisedBorder(0, 1, 0, 0);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			tableInputDetail = new FlatTableInput(200);
			tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
			tableInputDetail.addTextField(Shared.getMessage("Face"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Light"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Test"), 22);
			tableInputDetail.addTextField(Shared.getMessage("Interval"), 22);
			FlatPanel panelDetail = new FlatPanel();
			panelDetail.setLayout(new BorderLayout());
			panelDetail.add(tableInputDetail.getScrollPane(), BorderLayout.CENTER);
			panelDetail.setPreferredSize(new Dimension(0, tableInputDetail.getDimensionHeight() + 1));
			panelDetail.setRaisedBorder(0, 0, 1, 0);

			panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(device);
			FlatPanel panelRight = new FlatPanel();
			panelRight.setMinimumSize(new Dimension(0, 0));
			panelRight.setLayout(new BorderLayout());
			panelRight.add(panelDetail, BorderLayout.NORTH);
			panelRight.add(panelDeviceStatusGeneralAlarms, BorderLayout.CENTER);
			// The right side asks for the same preferred width as the left, matching the 50%
			// divider below.
			panelRight.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			FlatSplitPane flatSplitPane = new FlatSplitPane();
			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelLeft);
			flatSplitPane.setRightComponent(panelRight);
			addComponentListener(new ComponentAdapter() {
				@Override
				public void componentResized(ComponentEvent e) {
					// At every resize the divider goes back to the middle, so a divider the user
					// dragged is moved back.
					flatSplitPane.setDividerLocation(0.5d);
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** When the panel turns by itself: at an hour of the day, every so many minutes, or never */
	private static String getTurnString(VmsRotapanelStatus status) {
		// An hour of the day takes precedence over an interval; a negative hour means none. For
		// example, interval 15 with no hour shows "15'". An interval of 0 or less shows Off.
		if (status.hourOfDay >= 0) return Shared.getMessage("Hour") + " " + status.hourOfDay;
		if (status.interval > 0) return status.interval + "'";
		return Shared.getMessage("Off");
	}
}
