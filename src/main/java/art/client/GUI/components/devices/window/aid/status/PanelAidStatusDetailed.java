/*
 * Wraps an SVG status view of an Aid device in a bordered panel that fills its parent. The
 * constructor stores the device and its current status, builds the layout and then reloads. reload
 * reads the device status again and refreshes the SVG view.
 */
package art.client.GUI.components.devices.window.aid.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralSvg;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTableInput;
import art.library.model.devices.aid.Aid;
import art.library.model.devices.aid.AidStatus;

import java.awt.BorderLayout;
import java.awt.Dimension;

public class PanelAidStatusDetailed extends FlatPanel{
	
	private Aid device;
    private AidStatus status;
    
    private FlatTableInput detailedStatus;
    
    private Dimension symmetricalWidthDimension;
    
    private PanelDeviceStatusGeneralSvg panelDeviceStatusGeneralSvg;
    
	/**
	 * A null device is accepted, and status stays null when either the device or its status is
	 * null.
	 */
	public PanelAidStatusDetailed(Aid device){
		if(device != null){
			this.device = device;
			
			if(device.getDeviceStatus() != null){
				status = device.getDeviceStatus();
			}
		}
		
		initialise();
		reload();
	}

	public void edit(boolean editable) {}
	
	/**
	 * The status is read again from the device. If the device now returns null, the previously
	 * stored status is kept.
	 */
	public void reload(){
		try{
        	if(device != null){
    			this.device = device;
    			
    			if(device.getDeviceStatus() != null){
    				status = device.getDeviceStatus();
    			}
    		}
        	
        	// The null check covers the case where initialise threw before the SVG panel was
        	// created.
        	if(panelDeviceStatusGeneralSvg != null){
        		panelDeviceStatusGeneralSvg.reload();
        	}
        }
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initialise(){
		try{
			
			FlatPanel panelRight = new FlatPanel();
	        
	        // The SVG panel receives the same device reference, so its own reload sees the
	        // device's current state.
	        panelDeviceStatusGeneralSvg = new PanelDeviceStatusGeneralSvg(device);
	        
	        panelRight.setMinimumSize(new Dimension(0, 0));
	        panelRight.setPreferredSize(symmetricalWidthDimension);
	        panelRight.setRaisedBorder(0, 1, 0, 0);
	        
	        panelRight.setLayout(new BorderLayout());
	        panelRight.add(panelDeviceStatusGeneralSvg,BorderLayout.CENTER);
	        
	        
		    setLayout(new BorderLayout());
		    add(panelRight,BorderLayout.CENTER);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
