/*
 * Empty panel for a UpsConfiguration: the constructor runs initialise and then reload, and every
 * method body is empty, so it displays nothing and keeps no state.
 */
package art.client.GUI.components.devices.window.vehicle.configuration;

import art.library.gui.flat.FlatPanel;
import art.library.model.devices.electricity.ups.UpsConfiguration;

@SuppressWarnings("serial")
public class PanelVehicleConfiguration extends FlatPanel
{	
	// constructor
	public PanelVehicleConfiguration(UpsConfiguration upsConfiguration)
	{
		initialise();
		reload(upsConfiguration);
	}
	
	public void timer()
	{
	}
	
	public void edit(boolean value)
	{
	}

	public void reload(UpsConfiguration upsConfiguration)
	{
	}

	protected void initialise()
	{
	}
}
