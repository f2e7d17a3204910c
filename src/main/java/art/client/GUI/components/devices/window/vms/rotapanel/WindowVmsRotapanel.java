/*
 * A device window for a rotapanel VMS that shows five tabs: Information, Status, History,
 * Effective view and Actions. It opens on the last tab, Actions. reload, timer and edit are passed
 * on to the four panels held as fields here, and grants to those four plus the effective view.
 * Each call is guarded by a null check, since initialise can fail part-way. selection keeps one
 * tab marked selected; it runs on every tab change and whenever the window is shown.
 */
package art.client.GUI.components.devices.window.vms.rotapanel;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.rotapanel.actions.PanelVmsRotapanelActions;
import art.client.GUI.components.devices.window.vms.rotapanel.information.PanelVmsRotapanelInformation;
import art.client.GUI.components.devices.window.vms.rotapanel.status.PanelVmsRotapanelStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.rotapanel.VmsRotapanel;
import art.library.model.devices.vms.rotapanel.VmsRotapanelCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Window of ROTAPANEL.
 */
public class WindowVmsRotapanel extends DeviceWindow {
	// Variables declaration
	private PanelVmsRotapanelStatus panelStatus;
	/**
	 * panelEffectiveView, flatTabbedPane, panelSelected and device are inherited, not declared in
	 * this class.
	 */
	private PanelVmsRotapanelInformation panelInformation;
	private PanelVmsRotapanelActions panelActions;
	private PanelDeviceHistory panelDeviceHistory;
	// End of variables declaration
	
	/**
	 * Constructor of window.
	 * @param device
	 *        information of device.
	 */
	public WindowVmsRotapanel(Device device) {
		// Supplies a new VmsRotapanelCommands, so the one-argument form always passes the concrete
		// type that initialise casts to.
		this(device, new VmsRotapanelCommands());
	}
	
	/**
	 * Constructor of window.
	 * @param device
	 *        information of device.
	 * @param commands
	 *        instance of commands.
	 */
	public WindowVmsRotapanel(Device device, DeviceCommands commands) {
		super(device);
		
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/triangular-prism-outline.png"));
		// The title is the translated class name, a space, then the device's name.
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		this.initialise(commands);
	}
	
	/**
	 * Reloads window.
	 * @see art.client.GUI.components.devices.window.DeviceWindow#reload()
	 */
	@Override
	public void reload() {
		if (panelStatus != null) {
			panelStatus.reload();
		}
		if (panelInformation != null) {
			panelInformation.reload();
		}
		if (panelActions != null) {
			panelActions.reload();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.reload();
		}
	}
	
	/**
	 * Checks timer event.
	 * @see art.client.GUI.components.devices.window.DeviceWindow#timer()
	 */
	@Override
	public void timer() {
		// The base timer runs first, then each panel that exists.
		super.timer();
		
		if (panelStatus != null) {
			panelStatus.timer();
		}
		if (panelInformation != null) {
			panelInformation.timer();
		}
		if (panelActions != null) {
			panelActions.timer();
		}
		if (panelDeviceHistory != null) {
			panelDeviceHistory.timer();
		}
	}
	
	/**
	 * Allows to set enable to edition.
	 * @see art.client.GUI.components.devices.window.DeviceWindow#edit(boolean)
	 */
	@Override
	public void edit(boolean value) {
		// The base edit runs first, then the flag is passed to each panel that exists.
		super.edit(value);
		
		if (panelStatus != null) {
			panelStatus.edit(value);
		}
		
		if (panelInformation != null) {
			panelInformation.edit(value);
		}
		
		if (panelActions != null) {
			panelActions.edit(value);
		}
		
		if (panelDeviceHistory != null) {
			panelDeviceHistory.edit(value);
		}
	}
	
	/**
	 * Initialise all window content.
	 */
	private void initialise(DeviceCommands commands) {
		try {
			// Gets and checks info device
			VmsRotapanel vmsRotapanel = (VmsRotapanel) this.getDevice();
			// Gets and checks commands
			VmsRotapanelCommands vmsRotapanelCommands = (VmsRotapanelCommands) commands;
			
			// Joins all panels in window panel
			FlatPanel panel = new FlatPanel();
			
			flatTabbedPane = new FlatTabbedPane();
			// All five panels are created before any tab is added. The effective view and the
			// history panel receive the inherited device field rather than the cast rotapanel.
			panelStatus = new PanelVmsRotapanelStatus(vmsRotapanel);
			panelInformation = new PanelVmsRotapanelInformation(vmsRotapanel);
			panelEffectiveView = new PanelEffectiveView(device);
			panelActions = new PanelVmsRotapanelActions(vmsRotapanel, vmsRotapanelCommands);
			panelDeviceHistory = new PanelDeviceHistory(device);
			
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.addTab(Shared.getMessage("Actions"), panelActions);
			flatTabbedPane.allowTitleChange(false);
			// Actions is selected before the listener is attached, so this fires no selection;
			// componentShown below makes that first call.
			flatTabbedPane.setSelectedIndex(flatTabbedPane.getTabCount() - 1);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					selection();
				}
			});
			
			// Adds panels
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);
			
			// On visible
			this.addComponentListener(new ComponentAdapter() {
				@Override
				public void componentShown(ComponentEvent event) {
					// When the window is shown, the tab chosen during initialise receives its
					// first selection call.
					selection();
				}
			});
			
			// Sets panel into window
			this.setContent(panel);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On selection.
	 */
	@Override
	protected void selection() {
		// Deselects last selected panel
		try {
			// The previous panel is deselected before panelSelected changes, so two panels are
			// never both selected.
			if (panelSelected != null) {
				panelSelected.deselection();
			}
			
			// Every tab must be an ArticPanel. If the cast fails, the error is printed and
			// panelSelected keeps the panel that was just deselected.
			panelSelected = (ArticPanel) flatTabbedPane.getSelectedComponent();
			
			if (panelSelected != null) {
				panelSelected.selection();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Nothing to do.
	 */
	@Override
	public void help() {
	}
	
	/**
	 * Disposes all content of window.
	 * @see art.client.GUI.components.devices.window.DeviceWindow#dispose()
	 */
	@Override
	public void dispose() {
		super.dispose();
	}
	
	/**
	 * Sets grants of window.
	 * @see art.client.GUI.components.devices.window.DeviceWindow#grants()
	 */
	@Override
	public void grants() {
		// The base grants run first, then each panel that exists, including the effective view.
		super.grants();
		
		// panelActions receives the grants call here, as in reload, timer and edit.
		if (panelInformation != null) {
			panelInformation.grants();
		}
		
		if (panelActions != null) {
			panelActions.grants();
		}
		
		if (panelStatus != null) {
			panelStatus.grants();
		}
		
		if (panelEffectiveView != null) {
			panelEffectiveView.grants();
		}
		
		if (panelDeviceHistory != null) {
			panelDeviceHistory.grants();
		}
	}
}
