/*
 * Parking actions panel that follows the same construction order as the parking commands panel.
 * The parent is built, the commands are stored, initialise runs only the parent's setup, and
 * reload is called. loadCommands, sendActions and fillCommands leave both the panel and the
 * commands unchanged.
 */
package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.parking.ParkingCommands;

public class PanelParkingInfoparkCommands extends PanelDeviceCommands
{
	private FlatTableInput tableOcupiedSpaces;
	
	private ParkingCommands commands;
	
	private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
	
	public PanelParkingInfoparkCommands(Device device)
	{
		this(device, new ParkingCommands(), null, null);
	}
	
	public PanelParkingInfoparkCommands(Device device, ParkingCommands commands)
	{
		this(device, commands, null, null);
	}
	
	public PanelParkingInfoparkCommands(Device device, ParkingCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
	{
		super(device, commands, tableResults, flatTabbedPane);
		this.commands = commands;
		initialise();
		reload();
		// Prefill is attempted only for non-null, non-empty commands. The loadCommands it calls
		// takes no action on them.
		if (commands != null)
		{
			if (!commands.isEmpty())
			{
				loadCommands(commands);
			}
		}
	}
	
	private void loadCommands(DeviceCommands commands)
	{

	}

	@Override
	public void initialise()
	{
		super.initialise();
	}
	
	@Override
	public void reload()
	{
		// Any exception from the SVG reload is printed rather than passed on to the caller.
		try
		{
			if (panelDeviceCommandsGeneralSvg != null)
			{
				panelDeviceCommandsGeneralSvg.reload();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void sendActions()
	{

	}
	
	@Override
	public void fillCommands()
	{

	}
}
