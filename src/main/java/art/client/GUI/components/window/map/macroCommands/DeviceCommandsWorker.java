package art.client.GUI.components.window.map.macroCommands;

import art.client.GUI.components.devices.window.DeviceActionBean;
import art.client.invokes.Invokes;
import art.client.models.Shared;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceAction;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.DeviceMacro;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingWorker;

/**
 * Sends the commands of a macro, device by device, away from the event thread, and then shows in
 * the results table one DeviceActionBean per device. A send that throws (unknown device, server
 * down) gets a result code of -1, so one failing device does not stop the others.
 */
public class DeviceCommandsWorker extends SwingWorker<List<DeviceActionBean>, Void> {

	private final DeviceMacro macro;
	private final FlatTableVerticalFilter tableResults;

	public DeviceCommandsWorker(DeviceMacro macro, FlatTableVerticalFilter tableResults) {
		this.macro = macro;
		this.tableResults = tableResults;
	}

	@Override
	protected List<DeviceActionBean> doInBackground() {
		List<DeviceActionBean> result = new ArrayList<DeviceActionBean>();
		for (DeviceCommands commands : macro.lcommands) {
			try {
				Device device = Shared.model.modelDevices.getDevice(commands.deviceIdentifier);
				result.add(new DeviceActionBean(commands, Invokes.sendCommands("unknown", device, commands).getValue()));
			} catch (Exception e) {
				DeviceAction deviceAction = new DeviceAction();
				deviceAction.resultCode = -1;
				result.add(new DeviceActionBean(commands, new DeviceAction[] { deviceAction }));
			}
		}
		return result;
	}

	@Override
	protected void done() {
		try {
			tableResults.table.clearSelection();
			tableResults.tableData.setData(get().toArray());
			tableResults.revalidate();
			tableResults.repaint();
		} catch (Exception e) {
		}
	}
}
