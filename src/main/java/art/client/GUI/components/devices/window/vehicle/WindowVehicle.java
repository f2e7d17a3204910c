/*
 * Builds the device window for a vehicle. The window holds a tabbed pane with information, status,
 * history and effective-view panels, wrapped in a panel that becomes the window content. The
 * lifecycle calls reload, timer, edit and grants are passed on to each child panel that exists,
 * after the superclass's own handling where it has one. Tab changes and the window being shown
 * both go through selection(), which deselects the previously selected panel and then selects the
 * one now visible.
 */
package art.client.GUI.components.devices.window.vehicle;

import art.client.GUI.components.devices.window.PanelDeviceHistory;
import art.client.GUI.components.devices.window.PanelEffectiveView;
import art.client.GUI.components.devices.window.vehicle.information.PanelVehicleInformation;
import art.client.GUI.components.devices.window.vehicle.status.PanelVehicleStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.electricity.ups.UpsCommands;
import art.library.model.devices.vehicle.Vehicle;
import art.library.utils.resources.Resources;

import java.awt.BorderLayout;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class WindowVehicle extends art.client.GUI.components.devices.window.DeviceWindow
{
	private PanelVehicleStatus panelStatus = null;
	private PanelVehicleInformation panelInformation = null;
	private PanelDeviceHistory panelDeviceHistory = null;
	
	public WindowVehicle(Device device)
	{
		// Delegates with a fresh UpsCommands as the command set.
		this(device, new UpsCommands());
	}
	
	// constructor
	public WindowVehicle(Device device, DeviceCommands deviceCommands)
	{
		super(device);
		setIcon(Resources.getResourceURL("data/art.client/icons/24x24/car189.png"));
		// The title joins the translated class name of the device and its configured name,
		// separated by a space.
		setTitle(Shared.getMessage(device.getClassName()) + " " + device.getDeviceInformation().getName());
		
		// Runs after super(device), so getDevice() and the inherited device field are already set.
		initialise(deviceCommands);
	}

	public void reload()
	{
		// Each panel is null-checked because initialise catches its own exceptions, so a failure
		// part way through leaves the later panels unbuilt.
		if(panelStatus != null) panelStatus.reload();
		if(panelInformation != null) panelInformation.reload();
		if(panelDeviceHistory != null) panelDeviceHistory.reload();
	}
	
	public void timer()
	{
		super.timer();
		if(panelStatus != null) panelStatus.timer();
		if(panelInformation != null) panelInformation.timer();
		if(panelDeviceHistory != null) panelDeviceHistory.timer();
	}
	
	public void edit(boolean value)
	{
		super.edit(value);
		if(panelStatus != null) panelStatus.edit(value);
		if(panelInformation != null) panelInformation.edit(value);
		if(panelDeviceHistory != null) panelDeviceHistory.edit(value);
	}
	
	private void initialise(DeviceCommands deviceCommands)
	{
		try
		{
			// The cast assumes the device given to the constructor is a Vehicle; otherwise the
			// exception is printed and the window gets no content.
			Vehicle vehicle = (Vehicle) getDevice();
			
			FlatPanel panel = new FlatPanel();
			
			flatTabbedPane = new FlatTabbedPane();
			panelInformation = new PanelVehicleInformation(vehicle);
			panelStatus = new PanelVehicleStatus(vehicle);
			panelDeviceHistory = new PanelDeviceHistory(device);
			panelEffectiveView = new PanelEffectiveView(device);
			
			flatTabbedPane.addTab(Shared.getMessage("Information"), panelInformation);
			flatTabbedPane.addTab(Shared.getMessage("Status"), panelStatus);
			flatTabbedPane.addTab(Shared.getMessage("History"), panelDeviceHistory);
			flatTabbedPane.addTab(Shared.getMessage("Effective view"), panelEffectiveView);
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					selection();
				}
			});
			
			panel.setLayout(new BorderLayout());
			panel.add(flatTabbedPane);
			
			// Showing the window also runs selection(), so the tab selected at that moment is told
			// it is active even though no tab change happened.
			addComponentListener(new ComponentAdapter()
			{
				public void componentShown(ComponentEvent e)
				{
					selection();
				}
			});
			
			setContent(panel);
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}

	protected void selection()
	{
		try
		{
			// panelSelected is a superclass field; the old panel is deselected before the new
			// selection is read, so the two calls alternate for each panel.
			if(panelSelected != null) panelSelected.deselection();
	    	panelSelected = (art.client.GUI.components.ArticPanel)flatTabbedPane.getSelectedComponent();
	    	if(panelSelected != null) panelSelected.selection();
		}
		catch(Exception e)
		{
			e.printStackTrace();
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
		super.grants();
		if(panelInformation != null) panelInformation.grants();
		if(panelStatus != null) panelStatus.grants();
		// grants is the only forwarding method here that reaches panelEffectiveView; reload, timer
		// and edit leave it out.
		if(panelEffectiveView != null) panelEffectiveView.grants();
		if(panelDeviceHistory != null) panelDeviceHistory.grants();
	}
}
