/*
 * Checks every 15 minutes whether any configured mirror file has a remote copy newer than its
 * local destination, and if so shows a dialog saying a restart is required. Each remote file is
 * probed with an HTTP HEAD request for its length and last-modified time. Mirrors are examined in
 * order, and the scan stops after the first mirror that reports a newer file. The dialog shows
 * again on every cycle for as long as that holds.
 */
package art.client.controllers;

import art.client.configuration.ConfigurationMirror;
import art.client.configuration.ConfigurationMirrorFile;
import art.client.models.Shared;
import art.library.gui.flat.FlatDialog;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;

public class ControllerVersion extends Thread
{
	//#region VARIABLES
	private List<ConfigurationMirror> lmirror = null;
	//#endregion
	
	//#region INITIALIZATION
	public ControllerVersion(List<ConfigurationMirror> lmirror)
	{
		// With a null or empty list, lmirror stays null, so each cycle fails inside the try and
		// nothing is checked; the constructor does not start the thread.
		if(lmirror == null) return;
		if(lmirror.size() == 0) return;
		
		this.lmirror = lmirror;
	}
	//#endregion
	
	//#region PROCESS
	public void run()
	{
		boolean newversion;
		
		// Periodically check the mirrors for newer files
		while (true)
		{
			try
			{
				newversion = false;

				// VERIFY NEW VERSIONS
				for(int currentMirror = 0; !newversion && currentMirror < lmirror.size(); currentMirror ++)
				{
					ConfigurationMirror mirror = lmirror.get(currentMirror);
					for(ConfigurationMirrorFile file: mirror.files)
					{
						// Once newversion is true, the || skips the checks for the remaining
						// files.
						newversion = newversion || existsNewVersion(mirror, file);
					}
				}
	
				// NEW VERSION
				if(newversion)
				{
					FlatDialog.showDialog(null, Shared.getMessage("Version"), Shared.getMessage("New version available\nRestart is required"), true, (byte) 0);
				}
			}
			catch(Exception e){}
		
			try	{ sleep(15 * 60 * 1000); }
			catch (Exception e){}
		}
	}
	//#endregion
	
	//#region MIRROR
	private boolean existsNewVersion(ConfigurationMirror mirror, ConfigurationMirrorFile file)
	{
		try
		{
			// Verify if file or directory
			File f = new File(file.source);
			if(f.isDirectory()) return false;

			HttpURLConnection connection = null;
			URL website = new URL(file.source);
			File destination = new File(file.destination);
			// A length of -1 for an unknown size, or 0, returns false below; a missing
			// Last-Modified header gives 0, so any existing destination counts as current.
			int file_length = 0;
			long file_lastmodified = 0;
			
			try
			{
				connection = (HttpURLConnection) website.openConnection();
				connection.setConnectTimeout(mirror.timeout);
				connection.setRequestMethod("HEAD");

				// Get information
				connection.getInputStream();

				// Get lenght
				file_length = connection.getContentLength();
				
				// Get lastmodified date
				file_lastmodified = connection.getLastModified();			
			}
			catch(Exception e)
			{
				throw e;
			}
			finally
			{
				try { connection.disconnect(); } catch (Exception e2) {}
			}
			
			// If file doesn't download, exit
			if(file_length <= 0) return false;				

			// Date control file
			if((destination.exists()) && destination.lastModified() >= file_lastmodified)
				return false;
		
			// New version
			return true;
		}
		catch(Exception e)
		{
			return false;
		}
	}
	//#endregion
}
