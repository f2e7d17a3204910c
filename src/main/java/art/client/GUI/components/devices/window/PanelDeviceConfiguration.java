package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceConfiguration;

/**
 * Base of the Configuration tab of a device window. Subclasses build their tabs in initialise and
 * reload them from getDeviceConfiguration with their own edit flag; edit reloads, so the tabs pick
 * up the new mode, and no poll reloads them while editing.
 */
public class PanelDeviceConfiguration extends ArticPanel {

	protected Device device = null;
	protected FlatTabbedPane flatTabbedPane = null;
	/**
	 * Set by edit. While it is true, reloadChanges does nothing, so only edit's own reload
	 * refreshes the tabs.
	 */
	private boolean editing = false;
	/** Configuration update time of the device last shown; reloadChanges reloads when it moves. */
	private long currentTimestampConfigurationUpdate = 0;

	public PanelDeviceConfiguration() {
	}

	public PanelDeviceConfiguration(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Read from the device on each call, so a reload sees the configuration the last poll stored.
	 */
	public DeviceConfiguration getDeviceConfiguration() {
		return (device != null) ? device.getDeviceConfiguration() : null;
	}

	protected void initialise() {
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
	}

	@Override
	public void reloadChanges() {
		// A configuration being edited is not overwritten by a poll.
		if (device == null || editing) {
			return;
		}
		// The stored time starts at 0, so the first poll that has an update time reloads. After
		// that a poll reloads only when the time changes, whichever way it moves.
		if (device.getLastTimestampConfigurationUpdate() != currentTimestampConfigurationUpdate) {
			currentTimestampConfigurationUpdate = device.getLastTimestampConfigurationUpdate();
			reload();
		}
	}

	/**
	 * Subclasses reload their tabs from getDeviceConfiguration.
	 */
	@Override
	public void reload() {
	}

	@Override
	public void edit(boolean value) {
		editing = value;
		// Reloads both on entering and on leaving edit mode. The stored update time is not moved
		// here, so a poll that arrived during editing still triggers one more reload afterwards.
		reload();
	}

	@Override
	public void grants() {
	}

	@Override
	public void help() {
	}

	@Override
	public void timer() {
	}

	@Override
	public void print() {
	}

	@Override
	public void selection() {
	}

	@Override
	public void deselection() {
	}
}
