/*
 * Wraps a camera's status in a tabbed pane with one General tab and passes selection, deselection
 * and reload on to it. The tabbed pane and the tab currently selected are fields of
 * PanelDeviceStatus. The constructor runs initialise before reload, because reload reaches the
 * General panel through the field that initialise sets.
 */
package art.client.GUI.components.devices.window.camera;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.cctv.camera.Camera;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCameraStatus extends PanelDeviceStatus {
	private PanelCameraStatusGeneral panelStatusGeneral = null;

	public PanelCameraStatus(Camera device) {
		super(device);
		initialise();
		reload();
	}

	public void timer() {

	}

	public void edit(boolean value) {

	}

	/**
	 * Requires this panel to be inside a FlatWindow: the root is cast to FlatWindow outside the
	 * try, so a root of another type, or no root at all, throws here.
	 */
	public void selection() {
		try {
            ((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
        } catch (Exception e) {
            e.printStackTrace();
        }

		FlatWindow window =  (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
	}

	/**
	 * Only the General panel is told to deselect, whichever tab is showing.
	 */
	public void deselection() {
		if (this.panelStatusGeneral != null)
			this.panelStatusGeneral.deselection();

		FlatWindow window =  (FlatWindow)SwingUtilities.getRoot(this);
        window.revalidate();
	}

	public void reload() {
		if (this.panelStatusGeneral != null)
			this.panelStatusGeneral.reload();
	}
	
	protected void initialise() {
		try {
			this.panelStatusGeneral = new PanelCameraStatusGeneral((Camera)getDevice());
			
			flatTabbedPane = new FlatTabbedPane();
	        flatTabbedPane.allowTitleChange(false);
	        flatTabbedPane.addTab(Shared.getMessage("General"), this.panelStatusGeneral);
	        flatTabbedPane.addChangeListener(new ChangeListener() {
	            public void stateChanged(ChangeEvent e) {
					// On each tab switch the previously stored tab is deselected, then the new one
					// is stored and selected; panelSelected is first set at the end of initialise,
					// so the first switch deselects the tab shown at the start.
					if (panelSelected != null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
                    panelSelected.selection();
	            }
	        });
	        
	        setLayout(new BorderLayout());
	        add(flatTabbedPane, BorderLayout.CENTER);
	
	        panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
        } catch (Exception e) {
            e.printStackTrace();
        }
	}
}
