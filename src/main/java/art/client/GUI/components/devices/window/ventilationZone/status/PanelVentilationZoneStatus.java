/*
 * Shows a ventilation zone's status as a tabbed panel whose only tab is a general-status panel
 * built for the same device. The constructor builds the tabs and then fills them. Reload,
 * selection and deselection are forwarded to the general panel or to the current tab, and the
 * enclosing window is revalidated after each selection change. The inherited panelSelected field
 * tracks the visible tab, so a tab change can deselect the old panel before selecting the new one.
 */
package art.client.GUI.components.devices.window.ventilationZone.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVentilationZoneStatus extends PanelDeviceStatus 
{	
	// ------------------------------------------------------
	// Variables declaration
	// ------------------------------------------------------
	private PanelVentilationZoneStatusGeneral panelStatusGeneral = null;
	// ------------------------------------------------------
	// Constructor method
	// ------------------------------------------------------
	public PanelVentilationZoneStatus(VentilationZone device)
	{
		// super must run first because initialise reads the device through getDevice(). reload
		// must follow initialise, since it does nothing while panelStatusGeneral is still null.
		super(device);
		this.initialise();
		this.reload();
	}
	// ------------------------------------------------------
	// Public methods
	// ------------------------------------------------------
	public void timer()
	{  
		super.timer();
	}
	//---
	public void edit(boolean permission)
	{

	}
	//---
	public void selection()
	{
		// A failure here, such as an empty tab pane giving null or a tab that is not a FlatPanel,
		// is ignored so that the revalidation below still runs.
		try
		{
			((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		}
		catch(Exception exception)
		{
		}
		// getRoot yields null while the panel has not been placed in a window, hence the null
		// check.
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		if(window != null)
		{
			window.revalidate();
		}	
	}
	//---
	public void deselection()
	{
		// Goes straight to the general panel, the one tab added in initialise, instead of going
		// through panelSelected.
		if(this.panelStatusGeneral != null)
		{
			this.panelStatusGeneral.deselection();
		}
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		if(window != null)
		{
			window.revalidate();
		}	
	}
	//---
	public void reload()
	{		      
		if(this.panelStatusGeneral != null)
		{
			this.panelStatusGeneral.reload();
		}
	}
	// ------------------------------------------------------
	// Initialisar
	// ------------------------------------------------------
	protected void initialise()
	{
		// Errors while building are swallowed, so a partly built panel relies on the null checks
		// in reload and deselection.
		try
		{
			// General status
			this.panelStatusGeneral = new PanelVentilationZoneStatusGeneral((VentilationZone)this.getDevice());
			// Tabbed Pane
			this.flatTabbedPane = new FlatTabbedPane();
			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.addTab
			(
				Shared.getMessage("General"),
				this.panelStatusGeneral			
			);
			this.flatTabbedPane.addChangeListener
			(
				new ChangeListener()
				{
					public void stateChanged(ChangeEvent event)
					{
						// Previous tab
						if(PanelVentilationZoneStatus.this.panelSelected != null)
						{
							PanelVentilationZoneStatus.this.panelSelected.deselection();
						}						
						// Nuevo tab
						PanelVentilationZoneStatus.this.panelSelected = (FlatPanel)PanelVentilationZoneStatus.this.flatTabbedPane.getSelectedComponent();
						PanelVentilationZoneStatus.this.panelSelected.selection();
					}
				}
			);
			// Panel
			this.setLayout(new BorderLayout());
			this.add(this.flatTabbedPane,BorderLayout.CENTER);
			// First tab gains focus
			this.panelSelected = (FlatPanel)this.flatTabbedPane.getSelectedComponent();
		}
		catch(Exception exception) 				
		{
		}	
	}
	// ------------------------------------------------------
};
