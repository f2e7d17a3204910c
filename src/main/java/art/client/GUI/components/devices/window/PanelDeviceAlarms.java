package art.client.GUI.components.devices.window;

import art.library.gui.flat.FlatPanel;

/**
 * Base of the panels that list a device's alarms.
 */
public abstract class PanelDeviceAlarms extends FlatPanel {
}
