package art.client.GUI.components.devices.window;

import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.DeviceInformation;

import java.awt.BorderLayout;

/**
 * The fields every device has: type, identifier, number, name, description, group, owner and
 * location. In edit mode each field writes straight into the information object it was loaded
 * from; type and identifier stay read-only.
 */
public class PanelDeviceInformationGeneral extends FlatPanel {

	private DeviceInformation information = null;
	private String classname = null;
	private String title = null;
	private FlatTableInput table = null;
	private boolean editing = false;

	public PanelDeviceInformationGeneral(DeviceInformation information, String classname) {
		// "General" is the message key of the default title.
		this(information, classname, "General");
	}

	/**
	 * @param classname device class, shown translated as the type; null leaves the type empty
	 * @param title message key of the table's title
	 */
	public PanelDeviceInformationGeneral(DeviceInformation information, String classname, String title) {
		this.classname = classname;
		this.title = title;
		initialise();
		reload(information);
	}

	public void timer() {
		// Each timer tick rewrites the fields from the information object, so changes made to it
		// are shown. refresh skips this while editing.
		refresh();
	}

	public void edit(boolean value) {
		editing = value;
		table.setEditable(value);
		// Leaving edit mode shows the values now stored, which include the edits just typed.
		if (!value) {
			refresh();
		}
	}

	/**
	 * Ignored while editing, so the fields stay bound to the information being edited. A null
	 * information empties the fields.
	 */
	public void reload(DeviceInformation information) {
		if (editing) {
			return;
		}
		// Kept so that timer ticks and the end of editing show this object.
		this.information = information;
		// Only the editable fields are bound. Type and identifier are written by refresh alone.
		if (information != null) {
			table.setField(Shared.getMessage("Number"), information, "number");
			table.setField(Shared.getMessage("Name"), information, "name");
			table.setField(Shared.getMessage("Description"), information, "description");
			table.setField(Shared.getMessage("Group"), information, "group");
			table.setField(Shared.getMessage("Owner"), information, "owner");
			table.setField(Shared.getMessage("Location"), information, "location");
			table.setField(Shared.getMessage("Road"), information, "road");
			table.setField(Shared.getMessage("Kilometric point"), information, "kilometricPoint");
			table.setField(Shared.getMessage("Latitude"), information, "latitude");
			table.setField(Shared.getMessage("Longitude"), information, "longitude");
		}
		refresh();
	}

	private void refresh() {
		if (editing) {
			return;
		}
		// Read once into a local, so every field is filled from the same object.
		DeviceInformation information = this.information;
		boolean empty = (information == null);
		// The type is the translated class name, not a field of the information.
		table.setValue(Shared.getMessage("Type"), (empty || classname == null) ? "" : Shared.getMessage(classname));
		table.setValue(Shared.getMessage("Identifier"), empty ? "" : information.identifier);
		table.setValue(Shared.getMessage("Number"), empty ? "" : information.number);
		table.setValue(Shared.getMessage("Name"), empty ? "" : information.name);
		table.setValue(Shared.getMessage("Description"), empty ? "" : information.description);
		table.setValue(Shared.getMessage("Group"), empty ? "" : information.group);
		table.setValue(Shared.getMessage("Owner"), empty ? "" : information.owner);
		table.setValue(Shared.getMessage("Location"), empty ? "" : information.location);
		table.setValue(Shared.getMessage("Road"), empty ? "" : information.road);
		table.setValue(Shared.getMessage("Kilometric point"), empty ? "" : information.kilometricPoint);
		table.setValue(Shared.getMessage("Latitude"), empty ? "" : information.latitude);
		table.setValue(Shared.getMessage("Longitude"), empty ? "" : information.longitude);
	}

	private void initialise() {
		table = new FlatTableInput(200);
		table.addTitle(Shared.getMessage(title), 26);
		table.addTextField(Shared.getMessage("Type"), 22);
		table.addTextField(Shared.getMessage("Identifier"), 22);
		// Number runs from 0 to Integer.MAX_VALUE. Latitude runs from −90 to 90 and longitude from
		// −180 to 180.
		table.addNumericTextField(Shared.getMessage("Number"), 0, Integer.MAX_VALUE, 22);
		table.addTextField(Shared.getMessage("Name"), 22);
		table.addTextField(Shared.getMessage("Description"), 22);
		table.addTextField(Shared.getMessage("Group"), 22);
		table.addTextField(Shared.getMessage("Owner"), 22);
		table.addTitle(Shared.getMessage("Position"), 26);
		table.addTextField(Shared.getMessage("Location"), 22);
		table.addTextField(Shared.getMessage("Road"), 22);
		table.addTextField(Shared.getMessage("Kilometric point"), 22);
		table.addNumericTextField(Shared.getMessage("Latitude"), -90.0, 90.0, 22);
		table.addNumericTextField(Shared.getMessage("Longitude"), -180.0, 180.0, 22);
		// Every field is read-only until edit. Type and identifier are also locked one by one, so
		// they stay read-only when edit(true) opens the table.
		table.setEditable(false);
		table.setEditable(Shared.getMessage("Type"), false);
		table.setEditable(Shared.getMessage("Identifier"), false);
		table.revalidate();

		setLayout(new BorderLayout());
		add(table.getScrollPane(), BorderLayout.CENTER);
	}
}
