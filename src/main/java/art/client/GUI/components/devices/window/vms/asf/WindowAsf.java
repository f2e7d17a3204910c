/*
 * Builds the device window for an Asf as six tabs: information, configuration, status, history,
 * effective view and actions, each built for the same device. timer, edit and grants first run the
 * base window's version. Those three and reload then go to the tab panels that are set, each
 * behind a null check. Tab changes and the window being shown both run selection, which deselects
 * the panel last shown and selects the new one, keeping the inherited panelSelected in step with
 * the visible tab.
 */
package art.client.GUI.components.devices.window.vms.asf;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.DeviceWindow;
import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vms.asf.actions.PanelAsfActions;
import art.client.GUI.components.devices.window.vms.asf.configuration.PanelAsfConfiguration;
import art.client.GUI.components.devices.window.vms.asf.information.PanelAsfInformation;
import art.client.GUI.components.devices.window.vms.asf.status.PanelAsfStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.vms.asf.Asf;
import art.library.model.devices.vms.asf.AsfCommands;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowAsf extends DeviceWindow
{
	private PanelAsfStatus 	panelStatus;
	private PanelAsfInformation panelInformation;
	private PanelAsfConfiguration panelAsfConfiguration;
	private PanelAsfActions panelActions;
	private PanelDeviceHistory panelDeviceHistory;

	public WindowAsf(Device device)
	{
		// With no commands given, a fresh AsfCommands is used, which is the type initialise needs.
		this(device, new AsfCommands());
	}
	
	public WindowAsf(Device device, DeviceCommands deviceCommands)
	{
		super(device);
		this.setIcon(Resources.getResourceURL("data/art.client/icons/24x24/asf.png"));
		// The title is the translated class name of the device followed by the name from its
		// device information.
		this.setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		// deviceCommands has to be an AsfCommands; any other type throws ClassCastException in
		// initialise, which is printed there and leaves the window without content.
		this.initialise(deviceCommands);
	}

	public void reload()
	{
		// The null checks matter because initialise may fail part way, leaving the later panels
		// unset.
		if (this.panelStatus != null) this.panelStatus.reload();
		if (this.panelInformation != null) this.panelInformation.reload();
		if (this.panelActions != null) this.panelActions.reload();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.reload();
		if (this.panelAsfConfiguration != null) this.panelAsfConfiguration.reload();
	}

	public void timer()
	{
		super.timer();
		if (this.panelStatus != null) this.panelStatus.timer();
		if (this.panelInformation != null) this.panelInformation.timer();
		if (this.panelActions != null) this.panelActions.timer();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.timer();
		if (this.panelAsfConfiguration != null) this.panelAsfConfiguration.timer();
	}

	public void edit(boolean permission)
	{
		super.edit(permission);
		if (this.panelStatus != null) this.panelStatus.edit(permission);
		if (this.panelInformation != null) this.panelInformation.edit(permission);
		if (this.panelActions != null) this.panelActions.edit(permission);
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.edit(permission);
		if (this.panelAsfConfiguration != null) this.panelAsfConfiguration.edit(permission);
	}

	private void initialise(DeviceCommands deviceCommands)
	{
		try
		{
			Asf asf = (Asf) this.getDevice();
			AsfCommands asfCommands = (AsfCommands) deviceCommands;

			FlatPanel panel = new FlatPanel();
			this.flatTabbedPane = new FlatTabbedPane();
			this.panelStatus = new PanelAsfStatus(asf);
			this.panelInformation = new PanelAsfInformation(asf);
			// The effective view panel lives in an inherited field and is built from the inherited
			// device field rather than the cast Asf.
			this.panelEffectiveView = new PanelEffectiveView(this.device);
			this.panelActions = new PanelAsfActions(asf, asfCommands);
			this.panelDeviceHistory = new PanelDeviceHistory(device);
			this.panelAsfConfiguration = new PanelAsfConfiguration(asf);

			this.flatTabbedPane.addTab(Shared.getMessage("Information"), this.panelInformation);
			this.flatTabbedPane.addTab(Shared.getMessage("Configuration"), this.panelAsfConfiguration);
			this.flatTabbedPane.addTab(Shared.getMessage("Status"), this.panelStatus);
			this.flatTabbedPane.addTab(Shared.getMessage("History"), this.panelDeviceHistory);
			this.flatTabbedPane.addTab(Shared.getMessage("Effective view"), this.panelEffectiveView);
			this.flatTabbedPane.addTab(Shared.getMessage("Actions"), this.panelActions);

			this.flatTabbedPane.allowTitleChange(false);
			// Index 0 is selected before the listener is attached, so building the tabs fires no
			// selection; the first selection happens when the window is shown.
			this.flatTabbedPane.setSelectedIndex(0);

			this.flatTabbedPane.addChangeListener
			(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent event)
					{
						selection();
					}
				}
			);
			panel.setLayout(new BorderLayout());
			panel.add(this.flatTabbedPane);
			// componentShown runs selection each time the window becomes visible, which covers the
			// first display, when no tab change has happened yet.
			this.addComponentListener
			(
				new ComponentAdapter()
				{
					public void componentShown(ComponentEvent e)
					{
						selection();
					}
				}
			);
			this.setContent(panel);
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	/**
	 * Deselects the previously tracked panel, then takes the selected tab as an ArticPanel and
	 * selects it. If the same tab is still selected, as when the window is shown again, that panel
	 * is deselected and then reselected. A null selected component, from an empty tab pane, leaves
	 * panelSelected null, and any error is printed.
	 */
	protected void selection()
	{
		try
		{
			if (this.panelSelected != null) this.panelSelected.deselection();
			this.panelSelected = (ArticPanel) this.flatTabbedPane.getSelectedComponent();
			if (this.panelSelected != null) this.panelSelected.selection();
			this.flatTabbedPane.repaint();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}

	public void help()
	{
	}

	public void dispose()
	{
		super.dispose();
	}

	public void grants()
	{
		// The base window's grants run before the tab panels' grants.
		super.grants();
		if (this.panelInformation != null) this.panelInformation.grants();
		if (this.panelStatus != null) this.panelStatus.grants();
		if (this.panelEffectiveView != null) this.panelEffectiveView.grants();
		if (this.panelDeviceHistory != null) this.panelDeviceHistory.grants();
		if (this.panelAsfConfiguration != null) this.panelAsfConfiguration.grants();
	}

}
