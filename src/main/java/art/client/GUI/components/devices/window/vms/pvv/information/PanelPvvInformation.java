/*
 * Shows a PVV device's information as a tabbed panel with a General tab and a Documents tab. The
 * constructor runs reload() before initialise(), so on that first call only the superclass reload
 * does work, because the general panel is still null. The current tab is kept in panelSelected:
 * the tab change listener deselects the old tab and selects the new one. edit, reload and
 * deselection are forwarded to the general panel.
 */
package art.client.GUI.components.devices.window.vms.pvv.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vms.pvv.Pvv;
import art.library.model.devices.vms.pvv.PvvInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelPvvInformation extends PanelDeviceInformation
{
	/**
	 * Created in initialise(). It is null during the reload() call in the constructor, which is
	 * why every use of it checks for null.
	 */
	private PanelPvvInformationGeneral panelPvvInformationGeneral;
	
	/**
	 * Information of the pvv device to be shown in the panels
	 */
	public PanelPvvInformation(Pvv pvv)
	{
		super(pvv);
		reload();
		initialise();	
	}
	
	@Override
	public void timer() 
	{			
	}

	@Override
	public void edit(boolean value)
	{
		super.edit(value);
		if(panelPvvInformationGeneral != null)
			panelPvvInformationGeneral.edit(value);
	}
	
	@Override
	public void selection() 
	{
		super.selection();
		// panelSelected is set at the end of initialise(), so it stays null if initialise failed
		// before that point.
		if(panelSelected != null)
			panelSelected.selection();
		// The top-level window is revalidated so that any size change in the panel just selected
		// is laid out again.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
        if (window != null)
            window.revalidate();
	}
	
	@Override
	public void deselection() 
	{	
		super.deselection();
		if(panelPvvInformationGeneral != null)
			panelPvvInformationGeneral.deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
			window.revalidate();
	}
	
	@Override
	public void reload() 
	{	
		super.reload();
		if(panelPvvInformationGeneral != null)
			panelPvvInformationGeneral.reload((PvvInformation) getDeviceInformation());
	}
	
	@Override
	protected void initialise()
	{
		super.initialise();
		try 
    	{	   
			// getDeviceInformation() is cast to PvvInformation, so the device passed to the
			// constructor must carry PVV information. Otherwise the cast throws, and the catch
			// below leaves the panel without tabs.
			PvvInformation information = (PvvInformation) getDeviceInformation();    	  					
			panelPvvInformationGeneral =  new PanelPvvInformationGeneral((Pvv) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelPvvInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);		
			
			// The previous tab is deselected before the new one is selected, so at most one tab
			// holds the selected state at a time.
			flatTabbedPane.addChangeListener(new ChangeListener() 
	    	{
				public void stateChanged(ChangeEvent e) 
				{
					if (panelSelected != null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
	    	});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// With no tab change event yet, this starts from the first tab added, General, so the
			// listener can deselect it on the first switch.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();			
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
}
