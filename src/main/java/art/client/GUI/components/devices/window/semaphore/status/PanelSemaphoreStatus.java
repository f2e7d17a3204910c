/*
 * Shows a semaphore's status inside a tabbed pane that holds a single "General" tab. It forwards
 * the window's timer, reload, selection and deselection calls to that tab. The constructor runs
 * initialise before reload, so the tab exists by the time reload first forwards to it. The tab
 * change listener and selection keep panelSelected in step with the visible tab, deselecting the
 * old tab before selecting the new one. The root window is revalidated after each selection change
 * so layout updates appear.
 */
package art.client.GUI.components.devices.window.semaphore.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.tunnel.semaphore.Semaphore;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSemaphoreStatus extends PanelDeviceStatus
{
	/**
	 * Stays null until initialise runs, which is why reload and deselection check it before use.
	 */
	private PanelSemaphoreStatusGeneral panelStatusGeneral = null;

	// Public methods
	public PanelSemaphoreStatus(Semaphore device)
	{
		super(device);
		
		// Order matters: reload does nothing useful until initialise has created
		// panelStatusGeneral.
		initialise();		
		reload();
	}
	
	@Override
	public void timer()
	{
		super.timer();
		// Not null-checked, so timer depends on the constructor having already run initialise.
		panelStatusGeneral.timer();
	}
	
	@Override
	public void edit(boolean edit)
	{

	}

	@Override
	public void selection()
	{
		try
		{
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		}
		catch (Exception exception)
		{
		}				
		// getRoot returns null while the panel is not yet inside a window, hence the check.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (null != window)
		{
			window.revalidate();
		}
	}
	
	@Override
	public void deselection() 
	{
	    // Goes straight to the general panel rather than through the tabbed pane, because it is
	    // the only tab.
	    if (this.panelStatusGeneral != null)
	    {
	        this.panelStatusGeneral.deselection();
	    }
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (null != window)
		{
			window.revalidate();
		}
	}
	
	@Override
	public void reload() 
	{
		if (this.panelStatusGeneral != null)
		{
			this.panelStatusGeneral.reload();
		}
	}
	
	// Protected methods	
	@Override
	protected void initialise()
	{
		super.initialise();
		// Created before the try block so it can be added as the first tab, and so a failure in
		// its constructor is not swallowed here.
		this.panelStatusGeneral = new PanelSemaphoreStatusGeneral((Semaphore) this.device);
		try
		{	
			this.flatTabbedPane = new FlatTabbedPane();
			this.flatTabbedPane.allowTitleChange(false);
			this.flatTabbedPane.addTab(Shared.getMessage("General"), this.panelStatusGeneral);
			this.flatTabbedPane.addChangeListener(new ChangeListener() 
            {
				public void stateChanged(ChangeEvent e) 
				{
					// Deselecting the previous tab first keeps only one tab active at a time.
					if (PanelSemaphoreStatus.this.panelSelected != null)
					{
						PanelSemaphoreStatus.this.panelSelected.deselection();
					}
					
					PanelSemaphoreStatus.this.panelSelected = (FlatPanel) PanelSemaphoreStatus.this.flatTabbedPane.getSelectedComponent();
					PanelSemaphoreStatus.this.panelSelected.selection();
				}
			});
			
			this.setLayout(new BorderLayout());
			this.add(this.flatTabbedPane, BorderLayout.CENTER);
	
			// Adding the first tab selects it, so this seeds panelSelected with the General tab
			// and the first change event can deselect it.
			this.panelSelected = (FlatPanel) this.flatTabbedPane.getSelectedComponent();
		}
		catch (Exception exception)
		{
			exception.printStackTrace();
		}
	}
}
