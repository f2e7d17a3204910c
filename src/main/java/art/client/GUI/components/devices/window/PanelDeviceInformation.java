package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.controllers.ControllerDevice;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToast;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformation;
import art.library.utils.resources.Resources;

import java.awt.Dimension;
import java.awt.EventQueue;

import javax.swing.SwingUtilities;

/**
 * Base of the Information tab of a device window. Subclasses build their tabs in initialise (after
 * super.initialise, which creates flatTabbedPane) and keep the tab shown in panelSelected.
 *
 * While the tab is selected it puts the window's Edit button in the menu, and while editing a Save
 * button that sends the edited information back to the device's server.
 */
public class PanelDeviceInformation extends ArticPanel {

	protected Device device = null;
	protected FlatTabbedPane flatTabbedPane = null;
	protected FlatPanel panelSelected = null;
	protected PanelDeviceInformationDocuments panelDeviceInformationDocuments = null;

	private FlatButton buttonSave = null;
	private FlatToast toast = new FlatToast();
	private boolean editing = false;
	private boolean selected = false;
	/**
	 * Set by hideEditButton. While it is true, neither Edit nor Save is shown, even when the tab
	 * is selected and editing.
	 */
	private boolean editButtonHidden = false;
	/**
	 * The information the tabs were bound to when editing started; Save sends this one even if a
	 * poll has replaced the device's information meanwhile.
	 */
	private DeviceInformation informationEdited = null;
	/** Information update time of the device last shown; reloadChanges reloads when it moves. */
	private long currentTimestampInformationUpdate = 0;

	public PanelDeviceInformation() {
	}

	public PanelDeviceInformation(Device device) {
		this.device = device;
	}

	public Device getDevice() {
		return device;
	}

	/**
	 * Read from the device on each call, so a reload sees the information the last poll stored.
	 */
	public DeviceInformation getDeviceInformation() {
		return (device != null) ? device.getDeviceInformation() : null;
	}

	protected void initialise() {
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);

		buttonSave = new FlatButton(Shared.getMessage("&Save"));
		buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		buttonSave.setPreferredSize(new Dimension(buttonSave.getStringWidth(), 0));
		buttonSave.addActionListener(evt -> save());
	}

	/**
	 * A subclass whose constructor leaves initialise to the base (the traffic-light area's) is
	 * built here, before it is first shown; the others have built their tabs by then.
	 */
	@Override
	public void addNotify() {
		// A subclass that has built its tabs already has flatTabbedPane, so this runs at most
		// once. Without a device nothing is built.
		if (device != null && flatTabbedPane == null) {
			initialise();
		}
		super.addNotify();
	}

	@Override
	public void reloadChanges() {
		// Edits in progress are not overwritten by a poll.
		if (device == null || editing) {
			return;
		}
		// The stored time starts at 0, so the first poll with an update time reloads. After that a
		// poll reloads only when the time changes.
		if (device.getLastTimestampInformationUpdate() != currentTimestampInformationUpdate) {
			currentTimestampInformationUpdate = device.getLastTimestampInformationUpdate();
			reload();
		}
	}

	/**
	 * Subclasses reload their tabs from getDeviceInformation.
	 */
	@Override
	public void reload() {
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
	public void edit(boolean value) {
		editing = value;
		// Cleared on leaving edit mode, so a Save made outside editing sends the device's current
		// information.
		informationEdited = value ? getDeviceInformation() : null;
		refreshMenu();
	}

	@Override
	public void selection() {
		selected = true;
		refreshMenu();
	}

	@Override
	public void deselection() {
		selected = false;
		refreshMenu();
	}

	/**
	 * For tabs that cannot be edited: Edit and Save leave the menu until showEditButton.
	 */
	protected void hideEditButton() {
		editButtonHidden = true;
		refreshMenu();
	}

	protected void showEditButton() {
		editButtonHidden = false;
		refreshMenu();
	}

	/**
	 * Takes Edit and Save out of the window's menu and puts them back while this tab is selected;
	 * the Edit button is the device window's own, whose visibility follows the write permission.
	 */
	private void refreshMenu() {
		try {
			FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			// buttonSave is null until initialise runs, and a panel outside a window has no menu
			// to change.
			if (window == null || buttonSave == null) {
				return;
			}
			// Both buttons are taken out first, so every call rebuilds the menu from the flags and
			// repeated calls never add a button twice.
			window.removeComponentMenu(buttonSave);
			if (window instanceof DeviceWindow) {
				window.removeComponentMenu(((DeviceWindow) window).buttonEdit);
			}
			if (selected && !editButtonHidden) {
				if (window instanceof DeviceWindow) {
					window.addButtonMenu(((DeviceWindow) window).buttonEdit);
				}
				// Save appears only next to Edit. It needs the tab selected, the buttons allowed
				// and edit mode on.
				if (editing) {
					window.addButtonMenu(buttonSave);
				}
			}
			window.revalidate();
			window.repaint();
		} catch (Exception e) {
		}
	}

	/**
	 * Sends the edited information to the device's server, which stores it under the same
	 * identifier; the next poll brings it back to every client.
	 */
	private void save() {
		final DeviceInformation information = (informationEdited != null) ? informationEdited : getDeviceInformation();
		if (information == null) {
			return;
		}
		Thread thread = new Thread(() -> {
			String error = null;
			try {
				// The controller is chosen from the server fields of the information being sent,
				// so edited address and port fields decide where the save goes.
				ControllerDevice controller = (ControllerDevice) Shared.model.getController(information.serverAddress,
						information.serverPort);
				// The information is sent as a one-element array.
				controller.addDevices(information.serverServiceName, new DeviceInformation[] { information });
			} catch (Exception e) {
				error = Shared.getMessage("Information not saved") + ". " + Shared.getMessage("Error:") + "\n" + e;
			}
			final String message = error;
			EventQueue.invokeLater(() -> {
				if (message == null) {
					toast.show(SwingUtilities.getWindowAncestor(this), Shared.getMessage("Information saved") + ".", (byte) 0);
				} else {
					toast.show(SwingUtilities.getWindowAncestor(this), message, (byte) 2, true);
				}
			});
		}, "Device Save Information");
		thread.setDaemon(true);
		thread.start();
	}
}
