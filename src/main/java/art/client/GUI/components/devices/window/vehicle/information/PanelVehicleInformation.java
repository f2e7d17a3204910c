/*
 * Extends the generic device-information panel with two tabs for a vehicle: a General tab showing
 * vehicle fields, and a Documents tab built from the same VehicleInformation. The tabbed pane, the
 * selected-panel field and the documents panel come from the superclass. This class adds the tabs,
 * tracks the selected tab, and forwards edit, reload, selection and deselection to its children.
 * After selection or deselection it revalidates the enclosing window.
 */
package art.client.GUI.components.devices.window.vehicle.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vehicle.Vehicle;
import art.library.model.devices.vehicle.VehicleInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class PanelVehicleInformation extends PanelDeviceInformation
{
	private PanelVehicleInformationGeneral panelVehicleInformationGeneral;
	    
	// constructor
	public PanelVehicleInformation(Vehicle vehicle)
	{
		super(vehicle);
		// reload runs before initialise, while panelVehicleInformationGeneral is still null, so
		// only the superclass reload takes effect here; the general panel fills itself in its own
		// constructor.
		reload();
		initialise();
	}
	
	public void timer()
	{
	}
	
	public void edit(boolean value)
	{
		super.edit(value);
		if(panelVehicleInformationGeneral != null) { panelVehicleInformationGeneral.edit(value); }
	}
	
	public void selection()
	{
		super.selection();

		if(panelSelected != null) { panelSelected.selection(); }

		// The root component is cast to FlatWindow, so the panel must sit inside a FlatWindow when
		// it is selected.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}
	
	public void deselection()
	{
		super.deselection();
		// Deselection reaches only the general panel, not whichever tab panelSelected holds.
		if(panelVehicleInformationGeneral != null) { panelVehicleInformationGeneral.deselection(); }

		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	public void reload()
	{
		super.reload();
		// The superclass's device information is cast to VehicleInformation before it is handed
		// on.
		if(panelVehicleInformationGeneral != null) { panelVehicleInformationGeneral.reload((VehicleInformation) getDeviceInformation()); }
	}
	
	protected void initialise()
	{
		super.initialise();

		try
		{
			VehicleInformation vehicleInformation = (VehicleInformation) getDeviceInformation();
			panelVehicleInformationGeneral = new PanelVehicleInformationGeneral((Vehicle) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(vehicleInformation);
			
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelVehicleInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			flatTabbedPane.addChangeListener(new ChangeListener()
			{
				public void stateChanged(ChangeEvent e)
				{
					if(panelSelected != null) { panelSelected.deselection(); }
			    	panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
			    	panelSelected.selection();
				}
			});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		}
		catch(Exception ee)
		{
			ee.printStackTrace();
		}
	}
}
