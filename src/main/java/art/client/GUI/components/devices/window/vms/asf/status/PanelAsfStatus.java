package art.client.GUI.components.devices.window.vms.asf.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

/**
 * Status tab of a lane signal: on the left its general status and aspect, on the right what it
 * shows (state, priority, brightness) and its alarms.
 */
public class PanelAsfStatus extends PanelDeviceStatus {

	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
	private FlatTableInput tableInputDetail;

	public PanelAsfStatus(Asf device) {
		super(device);
		initialise();
		// Reload comes after initialise because the detail table needs its rows before values can
		// be set.
		reload();
	}

	@Override
	public void timer() {
		if (panelDeviceStatusGeneralSvg != null) panelDeviceStatusGeneralSvg.timer();
	}

	@Override
	public void reload() {
		if (panelDeviceStatusGeneral != null) panelDeviceStatusGeneral.reload();
		if (panelDeviceStatusGeneralAlarms != null) panelDeviceStatusGeneralAlarms.reload();
		if (panelDeviceStatusGeneralSvg != null) panelDeviceStatusGeneralSvg.reload();
		// The cast expects the status to be an AsfStatus or null; any other type throws here.
		AsfStatus status = (AsfStatus) device.getDeviceStatus();
		if (status != null && tableInputDetail != null) {
			tableInputDetail.setValue(Shared.getMessage("State"), getStateString(status.state));
			tableInputDetail.setValue(Shared.getMessage("Priority"), status.priority);
			// A negative level is the automatic mode.
			tableInputDetail.setValue(Shared.getMessage("Brightness"), status.brightnessLevel < 0 ? Shared.getMessage("Automatic") : status.brightnessLevel + " %");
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
			// A zero minimum size lets the divider shrink this side down to nothing.
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setRaisedBorder(0, 1, 0, 0);
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral, BorderLayout.NORTH);
			panelLeft.add(panelDeviceStatusGeneralSvg, BorderLayout.CENTER);
			panelLeft.setPreferredSize(panelDeviceStatusGeneral.getTableDimensionWith());

			tableInputDetail = new FlatTableInput(200);
			tableInputDetail.addTitle(Shared.getMessage("Detail status"), 26);
			tableInputDetail.addTextField(Shared.getMessage("State"), 22);
			// Priority is entered from 0 to 256.
			tableInputDetail.addNumericTextField(Shared.getMessage("Priority"), 0d, 256d, 22);
			tableInputDetail.addTextField(Shared.getMessage("Brightness"), 22);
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
					// Every resize puts the divider back in the middle, even if the user moved it.
					flatSplitPane.setDividerLocation(0.5d);
				}
			});

			setLayout(new BorderLayout());
			add(flatSplitPane, BorderLayout.CENTER);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** The state as the actions name it (AsfCommands.state) */
	private static String getStateString(int state) {
		// Any other value, 0 included, shows as Unknown.
		switch (state) {
			case 1: return Shared.getMessage("Off");
			case 2: return Shared.getMessage("Arrow");
			case 3: return Shared.getMessage("Cross");
			case 4: return Shared.getMessage("Right");
			case 5: return Shared.getMessage("Left");
			case 6: return Shared.getMessage("Flash right");
			case 7: return Shared.getMessage("Flash left");
			default: return Shared.getMessage("Unknown");
		}
	}
}
