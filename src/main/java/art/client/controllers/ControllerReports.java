package art.client.controllers;

import art.client.configuration.ConfigurationServer;

public class ControllerReports extends ControllerServer
{
	public ControllerReports(ConfigurationServer configuration) 
	{
		super(configuration);
	}

	/**
	 * Refreshes devices from the application timestamp. The returned timestamp is discarded, so
	 * every poll sends the same value.
	 */
	protected void reload()
	{
		try
		{		
			// Registers with the latest versions of the server data
			this.updateApplication(this.lastUpdateTimestampApplications);
		}
		catch (Exception e){}
	}
}
