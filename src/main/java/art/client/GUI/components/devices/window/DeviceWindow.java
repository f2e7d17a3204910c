/*
 * Builds a device detail window: the constructor adds the Reload menu button, then a content area
 * holding PanelDeviceWindow, then a status footer. A periodic timer compares the device's update
 * timestamps with the last ones seen. When either has advanced, it queues reloadChanges on the
 * Swing event thread, then forwards the tick to the content, footer and effective-view panels.
 * Save, print, edit and help do nothing here and serve as hooks for subclasses.
 */
package art.client.GUI.components.devices.window;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.window.ArticWindow;
import art.client.models.Shared;
import art.library.gui.flat.FlatButton;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatToggleButton;
import art.library.model.devices.Device;
import art.library.utils.resources.Resources;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class DeviceWindow extends ArticWindow {

	protected Device device;
	protected long lastUpdateTimestampDevice;
	protected FlatButton buttonReload = null;
	protected FlatButton buttonPrint = null;
	protected PanelDeviceWindow panelDeviceWindow = null;
	protected PanelFooterDeviceStatus panelFooterDeviceStatus = null;

	protected FlatTabbedPane flatTabbedPane = null;
	protected FlatToggleButton buttonEdit = null;
	protected FlatButton buttonSave = null;
	protected PanelEffectiveView panelEffectiveView = null;
	protected ArticPanel panelSelected = null;
	protected long lastUpdateTimestampRealtime;

	public DeviceWindow(Device device) {
		super(Shared.getLocale());
		this.device = device;
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/direction118.png"));
		this.setTitle(Shared.getMessage("Device"));
		menuButtons();
		content();
		footer(device);
	}

	public Device getDevice() {
		return device;
	}

	public void setDevice(Device device) {
		// Stamping the current time means the next tick reloads only if the new device reports an
		// update later than this moment.
		this.lastUpdateTimestampDevice = System.currentTimeMillis();
		this.device = device;
	}

	private void footer(Device device) {
		this.panelFooterDeviceStatus = new PanelFooterDeviceStatus(device, this.locale);
		setFooter(this.panelFooterDeviceStatus, new Dimension(24, 24));
	}

	public void reloadChanges() {
		// Each tab is expected to be an ArticPanel; a cast or reload failure in one tab is
		// swallowed so later tabs still reload.
		for (int i = 0; i < flatTabbedPane.getTabCount(); i++) {
			try {
				ArticPanel articPanel = (ArticPanel) this.flatTabbedPane.getComponentAt(i);
				articPanel.reloadChanges();
			} catch (Exception e) {
			}
		}
	}

	@Override
	public void reload() {
		if (this.panelDeviceWindow != null) {
			this.panelDeviceWindow.reload();
		}
	}

	@Override
	public void grants() {
		super.grants();
		// Edit is visible only when the session may write to this device's identifier; buttonEdit
		// itself is created by menuButtons.
		boolean hasWritingPermission = Shared.model.currentSession.getPermissionDeviceWrite(this.device.getIdentifier());
		this.buttonEdit.setVisible(hasWritingPermission);
	}

	@Override
	public void timer() {
		if (isShowing()) {
			try {
				// Both checks can fire in the same tick and queue two reloads.
				// lastUpdateTimestampRealtime starts at 0, so the first tick with any positive
				// realtime timestamp triggers one reload.
				if (this.device.getLastTimestampUpdate() > this.lastUpdateTimestampDevice) {
					this.lastUpdateTimestampDevice = this.device.getLastTimestampUpdate();
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							reloadChanges();
						}
					});

				}
				if (this.device.getDeviceRealtime().lastTimestampUpdate > this.lastUpdateTimestampRealtime) {
					this.lastUpdateTimestampRealtime = this.device.getDeviceRealtime().lastTimestampUpdate;
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							reloadChanges();
						}
					});
				}
			} catch (Exception e) {
			}

			// Child timers run outside the try above, so a failure while reading device timestamps
			// does not stop them.
			if (panelDeviceWindow != null) {
				this.panelDeviceWindow.timer();
			}
			if (panelFooterDeviceStatus != null) {
				this.panelFooterDeviceStatus.timer();
			}
			if (panelEffectiveView != null) {
				this.panelEffectiveView.timer();
			}
		}
	}

	@Override
	public void edit(boolean value) {
	}

	@Override
	public void help() {
	}

	public void print() {
	}

	protected void save() {
	}

	/**
	 * Removing first keeps Save from being added twice when selection repeats; it is offered only
	 * when a device is set.
	 */
	protected void selection() {
		deselection();
		if (this.device != null) {
			addButtonMenu(new FlatButton[] { buttonSave });
		}
	}

	public void deselection() {
		try {
			removeComponentMenu(new Component[] { buttonSave });
		} catch (Exception e) {
		}
	}

	private void menuButtons() {
		this.buttonReload = new FlatButton(Shared.getMessage("&Reload"));
		this.buttonReload.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/arrows.png"));
		this.buttonReload.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				reload();
			}
		});

		this.buttonSave = new FlatButton(Shared.getMessage("&Save"));
		this.buttonSave.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/disk3.png"));
		this.buttonSave.setPreferredSize(new Dimension(this.buttonSave.getStringWidth(), 0));
		this.buttonSave.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				save();
			}
		});

		this.buttonEdit = new FlatToggleButton(Shared.getMessage("&Edit"));
		this.buttonEdit.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/edit45.png"));
		this.buttonEdit.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				edit(buttonEdit.isSelected());
			}
		});

		this.buttonPrint = new FlatButton(Shared.getMessage("&Print"));
		this.buttonPrint.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/print49.png"));
		this.buttonPrint.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				print();
			}
		});

		// Only Reload goes on the menu here; Save is added by selection, and Edit and Print are
		// built but not added by this class.
		addButtonMenu(new FlatButton[] { this.buttonReload });
		addButtonSeparator();
	}

	private void content() {
		// The tabbed pane starts empty and is not placed in the window here; reloadChanges walks
		// whatever tabs it holds.
		this.flatTabbedPane = new FlatTabbedPane();
		this.panelDeviceWindow = new PanelDeviceWindow(this);
		this.setContent(this.panelDeviceWindow);
	}

}
