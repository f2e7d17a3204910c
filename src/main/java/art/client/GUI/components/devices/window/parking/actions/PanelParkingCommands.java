/*
 * Lets the user enter occupied car and truck space counts for a parking device and turns them into
 * a ParkingCommands object to send. The constructor lays out a device SVG view above a two-row
 * numeric input table. It then reloads the SVG view and prefills the table from the given commands
 * when they are not empty. On send, fillCommands copies the table into the commands from
 * getDeviceCommands, using -1 for a blank field. sendActions then forwards to the parent only when
 * the result differs from the device's empty commands, and shows a warning otherwise.
 */
package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.devices.window.PanelDeviceCommands;
import art.client.GUI.components.devices.window.PanelDeviceCommandsGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatTableInput;
import art.library.gui.flat.FlatTextField;
import art.library.gui.flat.FlatTitle;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.interop.serialization.Serialization;
import art.library.model.devices.Device;
import art.library.model.devices.DeviceCommands;
import art.library.model.devices.parking.ParkingCommands;

import java.awt.BorderLayout;

import javax.swing.border.EmptyBorder;

public class PanelParkingCommands extends PanelDeviceCommands
{
	private FlatTableInput tableOcupiedSpaces;
	
	private ParkingCommands commands;
	
	private PanelDeviceCommandsGeneralSvg panelDeviceCommandsGeneralSvg;
	
	public PanelParkingCommands(Device device)
	{
		this(device, new ParkingCommands(), null, null);
	}
	
	public PanelParkingCommands(Device device, ParkingCommands commands)
	{
		this(device, commands, null, null);
	}
	
	public PanelParkingCommands(Device device, ParkingCommands commands, FlatTableVerticalFilter tableResults, FlatTabbedPane flatTabbedPane)
	{
		super(device, commands, tableResults, flatTabbedPane);
		// Must be assigned before initialise runs, because initialise passes this.commands to the
		// SVG panel.
		this.commands = commands;
		initialise();
		reload();
		// Null or empty commands skip the prefill, so both fields keep the text they were created
		// with.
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
		ParkingCommands parkingCommands = (ParkingCommands) commands;
		// -1 means "not set", matching what fillCommands writes for a blank field. For example,
		// car 12 and truck -1 puts "12" in the car row and leaves the truck row untouched.
		if (parkingCommands.occupiedCarSpaces != -1)
		{
			((FlatTextField)tableOcupiedSpaces.getComponentValue(Shared.getMessage("Car spaces"))).setText(String.valueOf(parkingCommands.occupiedCarSpaces));
		}
		if (parkingCommands.occupiedTruckSpaces != -1)
		{
			((FlatTextField)tableOcupiedSpaces.getComponentValue(Shared.getMessage("Truck spaces"))).setText(String.valueOf(parkingCommands.occupiedTruckSpaces));
		}
	}

	@Override
	public void initialise()
	{
		super.initialise();
		
		FlatPanel panelGeneral, panelNorth;
		FlatPanel panelSouth, panelSouthTable;
		
		panelGeneral = new FlatPanel();
		
		panelNorth = new FlatPanel();
		// Until this line has run, reload finds the field null and does nothing.
		panelDeviceCommandsGeneralSvg = new PanelDeviceCommandsGeneralSvg(device, commands);
		panelDeviceCommandsGeneralSvg.setBorder(new EmptyBorder(8, 8, 8, 8));
		panelNorth.setLayout(new BorderLayout());
		panelNorth.setRaisedBorder(0, 0, 1, 0);
		panelNorth.add(panelDeviceCommandsGeneralSvg, BorderLayout.CENTER);
		
		panelSouth = new FlatPanel();
		panelSouthTable = new FlatPanel();
		// The 160 passed to FlatTableInput and the 26 passed with each row keep their values as
		// given. Rows are looked up later by the translated labels of "Car spaces" and "Truck spaces".
		tableOcupiedSpaces = new FlatTableInput(160);
		tableOcupiedSpaces.addNumericTextField(Shared.getMessage("Car spaces"), 0.0, 0.0, 26);
		tableOcupiedSpaces.addNumericTextField(Shared.getMessage("Truck spaces"), 0.0, 0.0, 26);
		tableOcupiedSpaces.setEditable(true);
		tableOcupiedSpaces.revalidate();
		panelSouthTable.setLayout(new BorderLayout());
		panelSouthTable.add(tableOcupiedSpaces.getScrollPane(), BorderLayout.CENTER);
		panelSouth.setLayout(new BorderLayout());
		panelSouth.add(new FlatTitle(Shared.getMessage("Occupied spaces"), 26), BorderLayout.NORTH);
		panelSouth.add(panelSouthTable, BorderLayout.CENTER);
		panelSouth.setRaisedBorder(0, 0, 1, 0);
		
		panelGeneral.setLayout(new BorderLayout());
		panelGeneral.add(new FlatTitle(Shared.getMessage("Aspect"), 32), BorderLayout.NORTH);
		panelGeneral.add(panelNorth, BorderLayout.CENTER);
		panelGeneral.add(panelSouth, BorderLayout.SOUTH);
		
		this.setLayout(new BorderLayout());
		this.add(panelGeneral, BorderLayout.CENTER);
	}
	
	@Override
	public void reload()
	{
		try
		{
			if (panelDeviceCommandsGeneralSvg != null)
			{
				panelDeviceCommandsGeneralSvg.reload();
			}
		}
		catch (Exception e)
		{
			// Errors from the SVG reload are printed and swallowed, so the constructor still goes
			// on to prefill the table.
			e.printStackTrace();
		}
	}
	
	@Override
	public void sendActions()
	{
		// Filling first makes the emptiness check below see the values currently typed in the
		// table.
		this.fillCommands();
		ParkingCommands commands = (ParkingCommands)this.getDeviceCommands();
		try
		{
			// If the filled commands serialize equal to the device's empty commands, nothing is
			// sent and the user is warned instead.
			if (Serialization.equals(commands, this.device.getDeviceCommandsEmpty()))
			{
				this.showWarningEmptyField();
			}
			else
			{
				super.sendActions();
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void fillCommands()
	{
		ParkingCommands commands = (ParkingCommands)this.getDeviceCommands();
		
		// A blank field becomes -1. Any other text is parsed, so "35" gives 35. Text that
		// Integer.parseInt rejects, such as "3.5", throws NumberFormatException. sendActions calls
		// fillCommands before its try block, so that exception is not caught there.
		if (!"".equals(tableOcupiedSpaces.getValue(Shared.getMessage("Car spaces"))))
		{
			commands.occupiedCarSpaces = Integer.parseInt((String) tableOcupiedSpaces.getValue(Shared.getMessage("Car spaces")));
		}
		else
		{
			commands.occupiedCarSpaces = -1;
		}
		if (!"".equals(tableOcupiedSpaces.getValue(Shared.getMessage("Truck spaces"))))
		{
			commands.occupiedTruckSpaces = Integer.parseInt((String) tableOcupiedSpaces.getValue(Shared.getMessage("Truck spaces")));
		}
		else
		{
			commands.occupiedTruckSpaces = -1;
		}
	}
}
