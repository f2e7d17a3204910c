/*
 * Shows the status of an Aid device as a tabbed pane whose single "General" tab holds a
 * PanelAidStatusGeneral for the same device. The constructor builds the tabs and then reloads, and
 * reload passes straight through to the general panel. A change listener keeps the inherited
 * panelSelected field pointing at the visible tab: it deselects the old tab before selecting the
 * new one. selection and deselection forward to the tab content and then revalidate the enclosing
 * FlatWindow.
 */
package art.client.GUI.components.devices.window.aid.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.aid.Aid;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelAidStatus extends PanelDeviceStatus{
	private PanelAidStatusGeneral panelStatusGeneral = null;
	
	/**
	 * initialise must run before reload, because reload only acts once initialise has assigned
	 * panelStatusGeneral.
	 */
	public PanelAidStatus(Aid device){
		super(device);
		initialise();
		reload();
	}
	
	@Override
	public void timer() {}
	@Override
	public void edit(boolean editable){}
	@Override
	public void selection() {
		// The cast to FlatPanel or a missing selected tab can throw. The exception is only
		// printed, and the window is still revalidated below.
		try{
			((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		}
		catch(Exception e){
			e.printStackTrace();
		}
	    // The root container is expected to be a FlatWindow, and revalidating it lays out the
	    // whole window again after the tab content changes.
	    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
	}
	@Override
	public void deselection() {
		// Only the general panel is deselected, whichever tab is showing, since it is the only tab
		// added.
		if(panelStatusGeneral != null){
			panelStatusGeneral.deselection();
		}
        
	    FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
	}
	@Override
	public void reload(){
		if(panelStatusGeneral != null){
			panelStatusGeneral.reload();
		}
	}

	@Override
	protected void initialise(){
		try{
			panelStatusGeneral = new PanelAidStatusGeneral((Aid)getDevice());
			
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
			
			// Deselecting the previous tab before selecting the new one keeps at most one tab
			// panel in the selected state.
			flatTabbedPane.addChangeListener(new ChangeListener() {
			    public void stateChanged(ChangeEvent e) {
			    	if(panelSelected != null){
			    		panelSelected.deselection();
	    			}
			    	panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
			    	panelSelected.selection();
				}
			});
			
            setLayout(new BorderLayout());
            add(flatTabbedPane,BorderLayout.CENTER);
		    // panelSelected is seeded after the tab is added, so the first change event deselects
		    // the General tab.
		    panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
            
		}
		catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
