/*
 * Builds a two-tab panel for sending commands to a UPS-type device and viewing their results. One
 * FlatTableVerticalFilter is created here and handed to both the commands panel and the results
 * panel, so the two tabs work on the same results table. The tabbed pane itself is also handed to
 * the commands panel. The lifecycle calls reload, grants, help, timer, print, edit, selection and
 * deselection are forwarded to both child panels whenever they exist, whichever tab is showing.
 */
package art.client.GUI.components.devices.window.vehicle.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.GUI.components.devices.window.ups.actions.PanelUpsCommands;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.electricity.ups.Ups;
import art.library.model.devices.electricity.ups.UpsCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class PanelVehicleActions extends ArticPanel
{
	/**
	 * Tracks the tab panel last told it is selected; it is written by the tab listener and again
	 * after the tabs are added.
	 */
	public FlatPanel panelSelected = null;
	
	private PanelUpsCommands panelUpsCommands = null;
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
	
	private Ups device;
	
	// constructor
	public PanelVehicleActions(Ups device, UpsCommands upsCommands)
	{
		this.device = device;
		initialise(device, upsCommands);
	}
	
	public void initialise(Ups device, UpsCommands upsCommands)
	{
		FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		
		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		panelUpsCommands = new PanelUpsCommands(device, upsCommands, tableResults, flatTabbedPane);
		
		flatTabbedPane.allowTitleChange(false);
		// Registered before the tabs are added, so any change the pane reports while they are
		// being added already updates panelSelected.
		flatTabbedPane.addChangeListener(new ChangeListener()
		{
			public void stateChanged(ChangeEvent e)
			{
				if(panelSelected != null) panelSelected.deselection();
		    	panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
		    	if(panelSelected != null) panelSelected.selection();
			}
		});
		
		flatTabbedPane.addTab(Shared.getMessage("Actions"), panelUpsCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

		setLayout(new BorderLayout());
		add(flatTabbedPane,BorderLayout.CENTER);
		// Set again once both tabs exist, so panelSelected matches the pane's selected tab even if
		// no change event fired.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

	public void reload()
	{
		if(panelUpsCommands != null) { panelUpsCommands.reload(); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.reload(); }
	}
	
	public void grants()
	{
		if(panelUpsCommands != null) { panelUpsCommands.grants(); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.grants(); }
	}

	public void help()
	{
		if(panelUpsCommands != null) { panelUpsCommands.help(); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.help(); }
	}

	public void timer()
	{
		if(panelUpsCommands != null) { panelUpsCommands.timer(); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.timer(); }
	}	

	public void print()
	{
		if(panelUpsCommands != null) { panelUpsCommands.print(); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.print(); }
	}

	public void edit(boolean value)
	{
		if(panelUpsCommands != null) { panelUpsCommands.edit(value); }
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.edit(value); }
	}
	
	/**
	 * Unlike the tab listener, this selects both child panels, not only the visible one.
	 */
	public void selection()
	{
		if(panelUpsCommands != null) panelUpsCommands.selection();
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.selection(); }
	}

	public void deselection()
	{
		if(panelUpsCommands != null) panelUpsCommands.deselection();
		if(panelDeviceCommandsResult != null) { panelDeviceCommandsResult.deselection(); }
	}
}
