package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.DeviceStatus;

/**
 * Base of the Status tab of a device window. Subclasses build their tabs in initialise and keep
 * the tab shown in panelSelected; the window's reloadChanges reloads them when the device reports
 * a new status, new alarms or new realtime data.
 */
public class PanelDeviceStatus extends ArticPanel {

	protected Device device = null;
	protected FlatTabbedPane flatTabbedPane = null;
	protected FlatPanel panelSelected = null;
	/** Status update time of the device last shown; 0 until the first reload. */
	protected long currentTimestampStatusUpdate = 0;
	/** Realtime update time of the device last shown; 0 until the first reload. */
	protected long currentTimestampRealtimeUpdate = 0;
	/**
	 * The alarms update time is kept only here. It is 0 until the first reload, like the two times
	 * above.
	 */
	private long currentTimestampAlarmsUpdate = 0;

	public PanelDeviceStatus() {
	}

	public PanelDeviceStatus(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Null when the panel has no device.
	 */
	public DeviceStatus getDeviceStatus() {
		return (device != null) ? device.getDeviceStatus() : null;
	}

	protected void initialise() {
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
	}

	/**
	 * Reloads only when the status, alarms or realtime update time of the device moved since the
	 * last time this panel looked.
	 */
	@Override
	public void reloadChanges() {
		// Without a device there are no times to compare, so nothing is reloaded.
		if (device == null) {
			return;
		}
		// All three checks run even after one has matched, so every stored time catches up in the
		// same call. A single reload covers any number of changes.
		boolean changed = false;
		if (device.getLastTimestampStatusUpdate() != currentTimestampStatusUpdate) {
			currentTimestampStatusUpdate = device.getLastTimestampStatusUpdate();
			changed = true;
		}
		if (device.getLastTimestampAlarmsUpdate() != currentTimestampAlarmsUpdate) {
			currentTimestampAlarmsUpdate = device.getLastTimestampAlarmsUpdate();
			changed = true;
		}
		DeviceRealtime realtime = device.getDeviceRealtime();
		// While the device has no realtime data, the stored realtime time keeps its last value and
		// cannot trigger a reload.
		if (realtime != null && realtime.lastTimestampUpdate != currentTimestampRealtimeUpdate) {
			currentTimestampRealtimeUpdate = realtime.lastTimestampUpdate;
			changed = true;
		}
		if (changed) {
			reload();
		}
	}

	@Override
	public void reload() {
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	/**
	 * The refresh is driven by reloadChanges, which the window runs on the event thread.
	 */
	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
