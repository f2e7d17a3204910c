/*
 * Builds the status view of one parking device and passes panel life-cycle calls on to the panels
 * inside it. An Infopark device gets a single Infopark panel; any other type gets a tab pane with
 * General, Devices and Vehicles tabs, whose change listener deselects the old tab and selects the
 * new one. reload and deselection go to each child panel that was created, while timer reaches
 * only the Vehicles panel, and only while this panel is selected and more than five whole seconds
 * have passed since the last interval ended.
 */
package art.client.GUI.components.devices.window.parking.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.parking.realtime.PanelParkingRealtime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingInformation;

import java.awt.BorderLayout;
import java.time.Duration;
import java.time.Instant;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelParkingStatus extends PanelDeviceStatus
{	
	//-----------------------------------------------------------------------------------------------------
	private PanelParkingStatusGeneral 	panelParkingStatusGeneral 	= null;
	private PanelParkingStatusInfopark 	panelParkingStatusInfopark 	= null;
	private PanelParkingStatusDevices	panelParkingStatusDevices  	= null;
	private PanelParkingRealtime        panelRealtime              	= null;
	
	private Parking parking = null;
	
	/**
	 * Start of the current timer interval; set after construction and reset whenever an interval
	 * completes.
	 */
	private Instant instant = null;
	/**
	 * Set by selection and cleared by deselection; timer polls the Vehicles panel only while it is
	 * true.
	 */
	private boolean isSelected = false;
	
	//-----------------------------------------------------------------------------------------------------
	public PanelParkingStatus (Parking parking)
	{
		super(parking);
		
		// Stored before initialise, which reads the device type from it.
		this.parking = parking;
		
		initialise();
		
		this.instant = Instant.now();
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	protected void initialise ()
	{
		try
		{
			// For Infopark devices the other three child fields stay null, which the null checks
			// in reload, timer and deselection rely on.
			if (parking.getDeviceInformation().type == ParkingInformation.TYPE_INFOPARK)
			{
				panelParkingStatusInfopark = new PanelParkingStatusInfopark(parking);
	
				setLayout(new BorderLayout());
				
				add(panelParkingStatusInfopark, BorderLayout.CENTER);
				
				panelSelected = panelParkingStatusInfopark;
			}
			else
			{
				flatTabbedPane            = new FlatTabbedPane();
				panelParkingStatusGeneral = new PanelParkingStatusGeneral(parking);
				panelRealtime             = new PanelParkingRealtime(parking);
				panelParkingStatusDevices = new PanelParkingStatusDevices(parking);
				
				flatTabbedPane.addTab(Shared.getMessage("General"), panelParkingStatusGeneral);
				flatTabbedPane.addTab(Shared.getMessage("Devices"), panelParkingStatusDevices);
				flatTabbedPane.addTab(Shared.getMessage("Vehicles"), panelRealtime);
		
				flatTabbedPane.allowTitleChange(false);
				flatTabbedPane.addChangeListener(new ChangeListener() 
				{
					@Override
					public void stateChanged(ChangeEvent evt) 
					{
						// Nothing is deselected while panelSelected is still null; then the new
						// tab is selected so it can put its own buttons on the window menu.
						if (panelSelected != null)
						{
							panelSelected.deselection();
						}
						
						panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
						panelSelected.selection();
					}
				});
				
				setLayout(new BorderLayout());
				
				add(flatTabbedPane, BorderLayout.CENTER);
				
				// Records the first tab as current without selecting it; its selection runs when
				// this panel's own selection is called.
				panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
			}
		}
		catch (Exception e)
		{
		}
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void reload ()
	{
		if (panelParkingStatusGeneral != null)
    		panelParkingStatusGeneral.reload();
		
		if (panelParkingStatusInfopark != null)
		    panelParkingStatusInfopark.reload();

		if (panelRealtime != null)
            panelRealtime.reload();
		
		if (panelParkingStatusDevices != null)
    		panelParkingStatusDevices.reload();
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void timer ()
	{
		// getSeconds truncates, so an interval needs at least six whole seconds: a tick 5.9 s
		// after the stamp gives 5 and is skipped, one at 6.0 s gives 6 and fires.
		if (Duration.between(instant, Instant.now()).getSeconds() > 5)
		{
		    if (isSelected)
		    {
		        if (panelRealtime != null)
		            panelRealtime.timer();
		    }
	        
		    Instant instant = this.instant;
		    
		    // Reset whether or not this panel is selected, so ticks while hidden still use up
		    // intervals.
		    this.instant = Instant.now();
		}
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void edit (boolean editable)
	{
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void selection ()
	{
	    isSelected = true;
	    
		// Forwards selection to the current tab; any exception from the cast or call is ignored so
		// the window still gets revalidated.
		try
		{
		    ((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
	    }
        catch (Exception e)
        {
        }
		
		/*
		 * Top
		 */
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		
		window.revalidate();
	}
	
	//-----------------------------------------------------------------------------------------------------
	@Override
	public void deselection ()
	{
	    // Clearing the flag stops timer polling; then every child is deselected, not only the
	    // current tab, so any menu buttons they added are removed.
	    isSelected = false;
	    
		/*
	     * Deselect
	     */
		if (panelParkingStatusGeneral != null)
		    panelParkingStatusGeneral.deselection();
			    
		if (panelParkingStatusInfopark != null)
			panelParkingStatusInfopark.deselection();
		
		if (panelRealtime != null)
            panelRealtime.deselection();
			    
		if (panelParkingStatusDevices != null)
		    panelParkingStatusDevices.deselection();
					
		/*
		 * Top
		 */
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
			
		window.revalidate();
	}
}
