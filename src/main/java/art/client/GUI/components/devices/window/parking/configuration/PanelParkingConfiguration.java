/*
 * Configuration panel for a parking device whose constructor and its timer, edit, reload and
 * initialise methods take no action.
 */
package art.client.GUI.components.devices.window.parking.configuration;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.parking.ParkingConfiguration;

public class PanelParkingConfiguration extends FlatPanel
{
	public PanelParkingConfiguration(ParkingConfiguration configuration)
	{
		
	}
	
	public void timer()
	{
		
	}
	
	public void edit(boolean value)
	{
		
	}
	
	public void reload(ParkingConfiguration configuration)
	{
		
	}
	
	protected void initialise()
	{
		
	}
}
