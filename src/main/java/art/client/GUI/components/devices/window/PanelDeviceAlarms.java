package art.client.GUI.components.devices.window;

import art.library.gui.flat.FlatPanel;

/**
 * Base of the panels that list a device's alarms; the device window refreshes them through reload
 * and timer.
 */
public abstract class PanelDeviceAlarms extends FlatPanel {

	public abstract void reload();

	public abstract void timer();

	public abstract void edit(boolean value);
}
