package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;

/**
 * The server that commands the device: its service name and its internal and external addresses.
 * When built for editing, each field writes straight into the information object.
 */
public class PanelDeviceInformationAdvanced extends FlatPanel {

	private FlatTableInput table = null;

	public PanelDeviceInformationAdvanced(DeviceInformation information, boolean editing) {
		// The fields must exist before reload and setField use them.
		initialise();
		reload(information);
		// Fields are bound only when information is given. With null they stay empty and unbound.
		if (information != null) {
			table.setField(Shared.getMessage("Service name"), information, "serverServiceName");
			table.setField(Shared.getMessage("Address"), information, "serverAddress");
			table.setField(Shared.getMessage("Port"), information, "serverPort");
			table.setField(Shared.getMessage("External address"), information, "serverAddressExternal");
			table.setField(Shared.getMessage("External port"), information, "serverPortExternal");
		}
		// Set last, so the mode applies to every field.
		table.setEditable(editing);
	}

	/** Shows the server of the given information; null leaves the fields as they are. */
	public void reload(DeviceInformation information) {
		if (information != null) {
			table.setValue(Shared.getMessage("Service name"), information.serverServiceName);
			table.setValue(Shared.getMessage("Address"), information.serverAddress);
			table.setValue(Shared.getMessage("Port"), information.serverPort);
			table.setValue(Shared.getMessage("External address"), information.serverAddressExternal);
			table.setValue(Shared.getMessage("External port"), information.serverPortExternal);
		}
	}

	private void initialise() {
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage("Server"), 26);
		table.addTextField(Shared.getMessage("Service name"), 22);
		table.addTextField(Shared.getMessage("Address"), 22);
		// Ports are limited to 0–65535, the range of TCP and UDP ports.
		table.addNumericTextField(Shared.getMessage("Port"), 0, 65535, 22);
		table.addTextField(Shared.getMessage("External address"), 22);
		table.addNumericTextField(Shared.getMessage("External port"), 0, 65535, 22);
		table.revalidate();

		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}
}
