/*
 * Lays out an Aid device's status in a horizontal split pane. The left side holds the shared
 * device status panel, and the right side holds a tabbed pane with "Detailed" and "Lanes" tabs.
 * reload refreshes all four sub-panels, and the lanes table is handed the device's current status
 * explicitly. A resize listener puts the divider back in the middle each time the panel changes
 * size. A change listener on the right tabs keeps panelSelected on the visible tab, as the
 * enclosing status panel does.
 */
package art.client.GUI.components.devices.window.aid.status;

import art.client.GUI.components.devices.window.PanelDeviceStatusGeneral;
import art.client.GUI.components.devices.window.PanelDeviceStatusGeneralAlarms;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.aid.Aid;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAidStatusGeneral extends FlatPanel{
	private Aid device;
	
	/**
	 * Public, and holds the tab currently shown on the right, or null.
	 */
	public FlatPanel panelSelected;
	private Dimension symmetricalWidthDimension;
	
	private PanelDeviceStatusGeneral panelDeviceStatusGeneral;
	private PanelDeviceStatusGeneralAlarms panelDeviceStatusGeneralAlarms;
	private PanelAidStatusDetailed panelAidStatusDetailed;
	private PanelAidStatusLanes panelAidStatusLanes;
	
	/**
	 * A null device makes device.getDeviceStatus() throw inside initialise. The exception is
	 * caught there and leaves the later sub-panels null, and reload then skips them.
	 */
	public PanelAidStatusGeneral(Aid device){
		this.device = device;
		
		initialise();
		reload();
	}

	public void edit(boolean editable) {}
	
	/**
	 * Each sub-panel is null-checked because a failure partway through initialise leaves the ones
	 * after it unassigned.
	 */
	public void reload(){
        try{	    		
			if(panelDeviceStatusGeneral != null){
				panelDeviceStatusGeneral.reload();
			}
			
			if(panelDeviceStatusGeneralAlarms != null){
				panelDeviceStatusGeneralAlarms.reload();
			}
			
			if(panelAidStatusDetailed != null){
				panelAidStatusDetailed.reload();
			}
			
			if(panelAidStatusLanes != null){
				// The lanes panel does not keep the device, so it is given the fresh status here.
				panelAidStatusLanes.reload(device.getDeviceStatus());
			}
        }
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void initialise(){
		try{
			FlatSplitPane flatSplitPane = new FlatSplitPane();
			
			//deviceStatusGeneralPanel - panelLeft
			FlatPanel panelLeft = new FlatPanel();
			
			panelDeviceStatusGeneral = new PanelDeviceStatusGeneral(device,true);
			
			//panelLeft
			panelLeft.setMinimumSize(new Dimension(0, 0));
			panelLeft.setLayout(new BorderLayout());
			panelLeft.add(panelDeviceStatusGeneral,BorderLayout.CENTER);
			
			// Swing reports a width of 0 until the component has been laid out, so this preferred
			// width depends on when initialise runs.
			symmetricalWidthDimension = new Dimension(panelDeviceStatusGeneral.getWidth(), 0);
			
			FlatPanel panelRight = new FlatPanel();
			FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
			
	        panelAidStatusDetailed = new PanelAidStatusDetailed(device);
	        panelAidStatusLanes = new PanelAidStatusLanes(device.getDeviceStatus());
	        
	        flatTabbedPane.allowTitleChange(false);
			// The listener is registered before the tabs are added. Adding the first tab selects
			// it and fires a change event, so Detailed gets selection() during construction.
			flatTabbedPane.addChangeListener(new ChangeListener() {
			    public void stateChanged(ChangeEvent e) {
			    	if(panelSelected != null){
			    		panelSelected.deselection();
	    			}
			    	panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
	    			if(panelSelected != null){
	    				panelSelected.selection();
	    			}
				}
			});
			flatTabbedPane.addTab(Shared.getMessage("Detailed"), panelAidStatusDetailed);
			flatTabbedPane.addTab(Shared.getMessage("Lanes"), panelAidStatusLanes);
			// panelSelected is set again after both tabs exist, so it matches the tab that is
			// shown first.
			panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
			
			//panelRight
			panelRight.setLayout(new BorderLayout());
	        panelRight.add(flatTabbedPane,BorderLayout.CENTER);
	        
	        // Resize
	        panelRight.setPreferredSize(new Dimension(this.getWidth()/2,0));
	        panelRight.setRaisedBorder(0, 1, 0, 0);
	        
	        panelLeft.setPreferredSize(symmetricalWidthDimension);
			
	        // flatSplitPane
			flatSplitPane.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
			flatSplitPane.setOneTouchExpandable();
			flatSplitPane.changeDividerSize(16);
			flatSplitPane.setLeftComponent(panelLeft);
			flatSplitPane.setRightComponent(panelRight);
			
			// setDividerLocation(0.5) is proportional. On each resize the divider goes back to
			// half the width, which overrides any position the user dragged it to.
			this.addComponentListener(new ComponentAdapter() {
	            public void componentResized(ComponentEvent ce) {
	            	if(flatSplitPane != null){
						flatSplitPane.setDividerLocation(0.5);
					}
	            }
	        });
			
			//this
	        this.setLayout(new BorderLayout());
	        this.add(flatSplitPane,BorderLayout.CENTER);
			
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
}
