/*
 * Lays out a ventilation zone's general status as the two halves of a horizontal split pane. The
 * left half stacks the shared device-status table above its SVG view. The right half stacks a
 * detail table of ventilation mode and current, calculated and forced levels above the alarm list.
 * reload refreshes the three shared sub-panels and then rewrites the detail table from the
 * device's current VentilationZoneStatus, while the selection, deselection, timer and edit hooks
 * do nothing here.
 */
package art.client.GUI.components.devices.window.ventilationZone.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.tunnel.ventilationzone.VentilationZone;
import art.library.model.devices.tunnel.ventilationzone.VentilationZoneStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelVentilationZoneStatusGeneral extends FlatPanel 
{	
	/**
	 * The zone whose status is shown; the same object is handed to every sub-panel in initialise
	 * and is read again on each reload.
	 */
	private VentilationZone 					device 						= null;
	private FlatSplitPane 						flatSplitPane1			 	= null;
	private Dimension 							symmetricalWidthDimension	;
	private PanelDeviceStatusGeneral 			panelDeviceStatusGeneral	;
	private PanelDeviceStatusGeneralAlarms 		panelDeviceStatusGeneralAlarms;
	private PanelDeviceStatusGeneralSvg 		panelDeviceStatusGeneralSvg	;
	
	/**
	 * Right-hand detail table; its row labels are the keys that reload uses to set values.
	 */
	private FlatTableInput 						tableInputDetail			;
	
	public PanelVentilationZoneStatusGeneral(VentilationZone device)
	{
		// The device is stored before initialise because the sub-panels are built from it. reload
		// runs last so the table starts out filled.
		this.device = device;
		this.initialise();
		this.reload();
	}
	// ------------------------------------------------------
	// Public Methods
	// ------------------------------------------------------
	public void timer()
	{
	}
	//---
	public void edit(boolean permission)
	{
	}
	//---
	public void selection()
	{
	}
	//---
	public void deselection()
	{
	}
	//---
	public void reload()
	{		      
		if(this.panelDeviceStatusGeneral != null) this.panelDeviceStatusGeneral.reload();
		if(this.panelDeviceStatusGeneralAlarms != null) this.panelDeviceStatusGeneralAlarms.reload();
		if(this.panelDeviceStatusGeneralSvg != null) this.panelDeviceStatusGeneralSvg.reload();
		
		// The status is read anew on each reload rather than cached.
		VentilationZoneStatus status = this.device.getDeviceStatus();
		if(status != null)
		{
			// Each key is the same translated label given to the matching row in initialise, so a
			// label changed in one place must be changed in the other.
			this.tableInputDetail.setValue(Shared.getMessage("Ventilation mode"), this.getVentilationModeString(status.mode));
			this.tableInputDetail.setValue(Shared.getMessage("Current ventilation level"), status.currentLevel);
			this.tableInputDetail.setValue(Shared.getMessage("Calculated ventilation level"), status.calculatedLevel);
			this.tableInputDetail.setValue(Shared.getMessage("Forced ventilation level"), status.forcedLevel);
		}
		else
		{
			// With no status the previous values are overwritten: mode -1 goes through
			// getVentilationModeString and every level shows 0.
			this.tableInputDetail.setValue(Shared.getMessage("Ventilation mode"), this.getVentilationModeString(-1));
			this.tableInputDetail.setValue(Shared.getMessage("Current ventilation level"), 0);
			this.tableInputDetail.setValue(Shared.getMessage("Calculated ventilation level"), 0);
			this.tableInputDetail.setValue(Shared.getMessage("Forced ventilation level"), 0);			
		}
	}
	// ------------------------------------------------------
	// Private Methods
	// ------------------------------------------------------
	private void initialise()
	{
		try
		{
			// --------------------------------------------------------------------------------------------------------
			// Panel on the left
			// --------------------------------------------------------------------------------------------------------
			this.flatSplitPane1 = new FlatSplitPane();
			FlatPanel panel1 = new FlatPanel();				
			// Main Status
			this.panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(this.device);
			this.panelDeviceStatusGeneral.setRaisedBorder(0,0,1,0);
			// SVG Status
			this.panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(this.device);
			// Panel structure
			panel1.setMinimumSize(new Dimension(0,0));
			panel1.setPreferredSize(this.symmetricalWidthDimension);
			panel1.setRaisedBorder(0,1,0,0);
			panel1.setLayout(new BorderLayout());
			panel1.add(this.panelDeviceStatusGeneral,BorderLayout.NORTH);
			panel1.add(this.panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
			panel1.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());
			// --------------------------------------------------------------------------------------------------------
			// Panel on the right
			// --------------------------------------------------------------------------------------------------------
			FlatPanel panel2 = new FlatPanel();			
			// Detail twoColumns
			FlatPanel panelTableInputDetail = new FlatPanel();	
			this.tableInputDetail = new FlatTableInput(200);
			this.tableInputDetail.addTitle(Shared.getMessage("Detail status"),26);
			this.tableInputDetail.addTextField(Shared.getMessage("Ventilation mode"));
			this.tableInputDetail.addNumericTextField(Shared.getMessage("Current ventilation level"),0.0,0.0);
			this.tableInputDetail.addNumericTextField(Shared.getMessage("Calculated ventilation level"),0.0,0.0);
			this.tableInputDetail.addNumericTextField(Shared.getMessage("Forced ventilation level"),0.0,0.0);
			// A zero minimum size lets the split pane move its divider until this side is fully
			// collapsed, because JSplitPane will not shrink a component below its minimum.
			panelTableInputDetail.setMinimumSize(new Dimension(0,0));
			panelTableInputDetail.setLayout(new BorderLayout());
			panelTableInputDetail.add(this.tableInputDetail.getScrollPane(),BorderLayout.CENTER);			
			// In the NORTH slot BorderLayout stretches the width and uses only the preferred
			// height, so a width of 0 is harmless and the height follows the table's own height.
			panelTableInputDetail.setPreferredSize(new Dimension(0,this.tableInputDetail.getDimensionHeight()+1));
			panelTableInputDetail.setRaisedBorder(0,0,1,0);
			// Alarms
			this.panelDeviceStatusGeneralAlarms = new PanelDeviceStatusGeneralAlarms(this.device);
			this.panelDeviceStatusGeneralAlarms.setPreferredSize(this.panelDeviceStatusGeneralAlarms.getTableDimensionWith());
			// Panel Structure
			panel2.setMinimumSize(new Dimension(0,0));
			panel2.setPreferredSize(this.symmetricalWidthDimension);
			panel2.setLayout(new BorderLayout());
			panel2.add(panelTableInputDetail,BorderLayout.NORTH);	
			panel2.add(this.panelDeviceStatusGeneralAlarms,BorderLayout.CENTER);	
			// The right half takes the same preferred size as the left, both taken from the
			// general status table, so the two halves ask for equal room.
			panel2.setPreferredSize(this.panelDeviceStatusGeneral.getTableDimensionWith());	
			// --------------------------------------------------------------------------------------------------------
			// Panel completo Status
			// --------------------------------------------------------------------------------------------------------
			this.flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);			
			// One-touch arrows let the user collapse either half in a single click.
			this.flatSplitPane1.setOneTouchExpandable();
			this.flatSplitPane1.changeDividerSize(16);
			this.flatSplitPane1.setLeftComponent(panel1);
			this.flatSplitPane1.setRightComponent(panel2);
			// Re-centre the divider on every resize
			this.addComponentListener
			(
				new ComponentAdapter()
				{
					// setDividerLocation(0.5) is proportional and has no effect until the pane is
					// realized with a size, so applying it on each resize keeps the halves equal.
					// A divider the user has moved is put back to the centre at the next resize.
					public void componentResized(ComponentEvent event)
					{
						if(flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.5);
					}
				}
			);
			this.setLayout(new BorderLayout());
			this.add(this.flatSplitPane1,BorderLayout.CENTER);
		}
		catch(Exception exception) 				
		{
			// The error is printed and the panel keeps whatever parts were built before it.
			exception.printStackTrace(); 
		}	
	}
	
	/**
	 * Maps the three mode constants to translated names, checked in the order auto, manual,
	 * forced; any value matching none of them gives Unknown.
	 */
	private String getVentilationModeString(int ventilationMode)
	{
		if(ventilationMode == VentilationZoneStatus.VENTILATION_ZONE_MODE_AUTO) return Shared.getMessage("Automatic");
		if(ventilationMode == VentilationZoneStatus.VENTILATION_ZONE_MODE_MANUAL) return Shared.getMessage("Manual");
		if(ventilationMode == VentilationZoneStatus.VENTILATION_ZONE_MODE_FORCED) return Shared.getMessage("Forced");
		return Shared.getMessage("Unknown");
	}
	
}
