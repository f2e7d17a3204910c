/*
 * Builds the window for a junction controller device: the constructor decodes each subcontroller
 * configuration, then fills a tabbed pane with information, status, configuration and actions
 * panels. The reload, timer and edit methods pass their call on to each panel that exists, so a
 * panel left null by a failed build is skipped. Changing tab or showing the window runs selection,
 * which keeps the inherited panelSelected field pointing at the visible tab and tells the old and
 * new panels about the switch.
 */
package art.client.GUI.components.devices.window.colors.junction;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.colors.junction.actions.PanelJunctionActions;
import art.client.GUI.components.devices.window.colors.junction.configuration.PanelConfiguration;
import art.client.GUI.components.devices.window.colors.junction.information.PanelJunctionInformation;
import art.client.GUI.components.devices.window.colors.junction.status.PanelJunctionStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;
import art.library.model.devices.colors.controller.M.M_SubcontrollerConfiguration;
import art.library.model.devices.vms.general.VmsGeneralCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowJunction extends DeviceWindow {

	// ---------------------------------------------------------
	//
	// VARIABLES
	//
	private PanelJunctionInformation panelInformation;		
	private PanelJunctionStatus panelStatus;	
	private PanelConfiguration panelConfiguration;	
	private PanelDeviceHistory panelDeviceHistory;	
	private PanelJunctionActions panelActions;	
	
	// ---------------------------------------------------------
	//
	// INITIALIZE
	//			
	public WindowJunction(Device device) {	

		this(device, new VmsGeneralCommands());
	}
	
	public WindowJunction(Device device, DeviceCommands commands) {
		
		super(device);
		
		// Panels start null, so if initialise throws before creating one, the null checks in
		// reload, timer and edit skip it.
		this.panelInformation = null;		
		this.panelStatus = null;		
		this.panelConfiguration = null;		
		this.panelDeviceHistory = null;	
		this.panelActions = null;	
		
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/semaphore.png"));
		// The number is zero-padded to five digits, so number 42 with name "North" gives the title
		// "00042 - North"; longer numbers are not cut.
		this.setTitle(String.format("%05d", device.information.number) + " - " + device.getDeviceInformation().getName());	
		
		// Runs before initialise, so decoding is finished before any panel is built from the
		// device.
		this.initialiseSubcontrollers();
		
		this.initialise(commands);
	}
	
	public void reload() {
		
		// Subcontrollers are decoded again first, so the panels reload from freshly decoded
		// configuration.
		this.initialiseSubcontrollers();
		
		if (this.panelStatus != null)
			this.panelStatus.reload();
		if (this.panelConfiguration != null)
			this.panelConfiguration.reload();
		if (this.panelInformation != null)
			this.panelInformation.reload();
		if (this.panelDeviceHistory != null)
			this.panelDeviceHistory.reload();
		if (this.panelActions != null)
			this.panelActions.reload();
	}
	
	public void timer() {

		// The inherited timer work runs first, then each existing panel gets its tick.
		super.timer();

		if (this.panelStatus != null)
			this.panelStatus.timer();
		if (this.panelConfiguration != null)
			this.panelConfiguration.timer();
		if (this.panelInformation != null)
			this.panelInformation.timer();
		if (this.panelDeviceHistory != null)
			this.panelDeviceHistory.timer();
		if (this.panelActions != null)
			this.panelActions.timer();
	}
	
	public void edit(boolean value) {
		
		super.edit(value);
		
		if (this.panelStatus != null)
			this.panelStatus.edit(value);
		if (this.panelConfiguration != null)
			this.panelConfiguration.edit(value);
		if (this.panelInformation != null)
			this.panelInformation.edit(value);
		if (this.panelActions != null)
			this.panelActions.edit(value);
		if (this.panelDeviceHistory != null)
			this.panelDeviceHistory.edit(value);
	}

	private void initialise(DeviceCommands commands) {
		
		try {
			
			//
			// GET THE SPECIFIC DEVICE
			//
			M_Controller device = (M_Controller) this.getDevice();
			
			//
			// CREATE THE PANEL
			//
			FlatPanel panel = new FlatPanel();
			
			// ---------------------------------------------------------
			// TABBED PANE
			// ---------------------------------------------------------
			this.flatTabbedPane = new FlatTabbedPane();
			
			//
			// PANELS
			//
			this.panelInformation = new PanelJunctionInformation(device);
			this.panelStatus = new PanelJunctionStatus(device);
			this.panelConfiguration = new PanelConfiguration(device);
			this.panelDeviceHistory = new PanelDeviceHistory(device);
			this.panelEffectiveView = new PanelEffectiveView(device);
			// The actions panel always gets a new M_ControllerCommands, whatever commands object
			// was passed to the constructor.
			this.panelActions = new PanelJunctionActions(device, new M_ControllerCommands());
			
			//
			// TABS
			//
			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("Configuration"), this.panelConfiguration);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);
			this.flatTabbedPane.allowTitleChange(false);
			// With four tabs this selects index 3, the Actions tab.
			this.flatTabbedPane.setSelectedIndex(this.flatTabbedPane.getTabCount() - 1);				
			// The listener is added after the initial selection, so that selection does not call
			// selection(); the componentShown handler below covers the first display instead.
			this.flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					
					selection();
				}
			});
	
			// ---------------------------------------------------------
			// PANEL
			// ---------------------------------------------------------
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);

			// ---------------------------------------------------------
			// WINDOW
			// ---------------------------------------------------------
			this.addComponentListener(new ComponentAdapter() {
				@Override public void componentShown(final ComponentEvent ev) {
					selection();
				}
			});
			this.setContent(panel);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Deselects the previously selected panel, then records and selects the panel under the
	 * current tab.
	 */
	protected void selection() {
		
		try {
			
			if (this.panelSelected != null)
				this.panelSelected.deselection();
			
			// If the selected component is not an ArticPanel the cast throws, the exception is
			// swallowed, and panelSelected keeps the panel that was just deselected.
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			
			if (this.panelSelected != null)
				this.panelSelected.selection();
		}
		catch (Exception e) {
			
			return;
		}
	}

	/**
	 * Help is not provided for this window; the method does nothing.
	 */
	@Override public void help() {
		
	}
	
	public void dispose() {
		super.dispose();
	}
	
	private void initialiseSubcontrollers() {
		
		//
		// GET THE SPECIFIC DEVICE
		//
		M_Controller controller = (M_Controller) this.device;
		
		//
		// GET THE SUBCONTROLLER CONFIGURATION
		//
		for (M_SubcontrollerConfiguration subcontroller : controller.getDeviceConfiguration().lsubcontroller) {
			
			// Each entry has its own try, so one subcontroller that fails to decode is skipped
			// without stopping the others.
			try {
				
				//
				// DECODE SUBCONTROLLER CONFIGURATION
				//
				subcontroller.toAluvisa(controller.getDeviceConfiguration());
			}
			catch (Exception e) { 
				
			}
		}
	}
}
