/*
 * Builds a two-tab panel with an actions tab holding PanelVmsGeneralCommands and a results tab
 * holding PanelDeviceCommandsResult, and hands the same FlatTableVerticalFilter instance to both.
 * A change listener on the tab pane calls deselection() on the tab that was showing and
 * selection() on the new one, tracked through panelSelected. Every lifecycle call (reload, grants,
 * help, timer, print, edit, selection, deselection) is passed on to both child panels, skipping
 * any that is still null.
 */
package art.client.GUI.components.devices.window.vms.general.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.vms.general.VmsGeneral;
import art.library.model.devices.vms.general.VmsGeneralCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVmsGeneralActions extends ArticPanel
{
	/**
	 * Holds the tab component last made current; the change listener needs it to deselect the old
	 * tab before selecting the new one, and it stays null if no tab is selected.
	 */
	public FlatPanel panelSelected = null;
	
	//VARIABLES
	private PanelVmsGeneralCommands panelVmsGeneralCommands = null;
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;	
		
	//builder
	public PanelVmsGeneralActions (VmsGeneral vmsGeneral, VmsGeneralCommands commands)
	{
		initialise(vmsGeneral, commands);
	}		
	
	public void initialise(VmsGeneral vmsGeneral, VmsGeneralCommands commands)
	{		
		FlatTableVerticalFilter tableResults;
		FlatTabbedPane flatTabbedPane;
		
		tableResults = new FlatTableVerticalFilter("actions.results");
		
		flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		// The cast in this listener requires every tab component to be a FlatPanel, or a
		// ClassCastException is thrown on tab change.
		flatTabbedPane.addChangeListener(new ChangeListener()
		{
			@Override
			public void stateChanged(ChangeEvent e) 
			{
				if (panelSelected != null)
					panelSelected.deselection();
				
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

				if (panelSelected != null)
					panelSelected.selection();
			}
		});
			
		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		// Both panels get the one tableResults instance, and the commands panel also gets the tab
		// pane itself.
		panelVmsGeneralCommands = new PanelVmsGeneralCommands(vmsGeneral, commands, tableResults, flatTabbedPane);
			
		flatTabbedPane.addTab(Shared.getMessage("Actions"), panelVmsGeneralCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);
		
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		
		// Read again once both tabs are added, so panelSelected matches the tab first shown,
		// without calling selection() on it.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}
	
	//PUBLIC METHODS
	@Override
	public void reload() 
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.reload();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.reload();
	}
	
	/**
	 * The dataSVG argument is not used; only the commands panel is reloaded, and the results panel
	 * is left as it was.
	 */
	public void reload(byte[] dataSVG) 
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.reload();
	}
	
	@Override
	public void grants()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.grants();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.grants();
	}
	
	@Override
	public void help()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.help();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.help();
	}
	
	@Override
	public void timer()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.timer();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.timer();
	}
	
	@Override
	public void print()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.print();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.print();
	}
	
	@Override
	public void edit(boolean value)
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.edit(value);
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.edit(value);
	}
	
	@Override
	public void selection()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.selection();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.selection();
	}
	
	@Override
	public void deselection()
	{
		if (panelVmsGeneralCommands != null)
			panelVmsGeneralCommands.deselection();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.deselection();
	}
}
