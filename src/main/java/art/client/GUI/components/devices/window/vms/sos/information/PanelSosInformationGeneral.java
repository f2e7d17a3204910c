/*
 * Builds the General tab for an SOS device as a horizontal split pane, with the shared
 * device-information panel on the left and the SOS detail panel on the right. The constructor
 * reads the device information and class name from the Sos before initialise creates the child
 * panels that need them, and then reload pushes the information into the detail panel. edit passes
 * the editing flag to both children, reapplies the stored selection state and reloads. timer
 * refreshes only the left panel, and the selection hooks currently have no body.
 */
package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelSosInformationGeneral extends FlatPanel {
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral;
	private PanelSosInformationGeneralDetail panelSosInformationGeneralDetail;
	private String classname;
	private SosInformation information = null;
	private FlatSplitPane flatSplitPane1 = null;
	private boolean editing = false, selected = false;
	private Sos sos;
	
	public PanelSosInformationGeneral(Sos sos) {
		this.sos = sos;
		// Must be set before initialise, because the left panel's constructor receives this object
		// and the class name.
		this.information = sos.getDeviceInformation();
		this.classname = sos.getClassName();
		initialise();
		reload(information);
	}
	
	public void edit(boolean value) {
		editing = value;
		
		panelDeviceInformationGeneral.edit(editing);
		panelSosInformationGeneralDetail.edit(editing);
		
		// Re-runs the selection hooks with the stored flag, so a change in editing mode is applied
		// under the current selection state.
		selection(selected);
		
		reload(information);
	}
	
	public void timer() {
		panelDeviceInformationGeneral.reload(information);
	}
	
	public void selection(boolean value) {
		this.selected = value;
		if(value) selectionInternal();
		else deselectionInternal();
	}
	
	public void selection() {
		selection(true);
	}
	
	public void deselection() {
		selection(false);
	}
	
	private void selectionInternal() {
		
	}
	
	private void deselectionInternal() {
		
	}

	/**
	 * Only the detail panel is refreshed here; the left panel is updated by timer.
	 */
	public void reload(SosInformation sosInformation) {
		if(information == null) information = new SosInformation();
		
		information = sosInformation;
		panelSosInformationGeneralDetail.reload(information);

		repaint();
	}
	
	private void initialise() {
		FlatPanel panel1 = new FlatPanel();
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(information, classname);
		panel1.setLayout(new BorderLayout());
		panel1.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panel1.setRaisedBorder(0, 0, 0, 1);
		// The panel has not been laid out yet, so getWidth returns 0 and the preferred width
		// starts at 0; the split pane's divider decides the real sizes.
		panel1.setPreferredSize(new Dimension(this.getWidth()/2, 0));

		FlatPanel panel2 = new FlatPanel();
		panelSosInformationGeneralDetail = new PanelSosInformationGeneralDetail(sos);
		panel2.setLayout(new BorderLayout());
		panel2.setPreferredSize(new Dimension(this.getWidth()/2, 0));
		panel2.add(panelSosInformationGeneralDetail, BorderLayout.CENTER);
		panel2.setMinimumSize(new Dimension(0, 0));
		
		flatSplitPane1 = new FlatSplitPane();
		// side-by-side split
		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize(16);
		flatSplitPane1.setLeftComponent(panel1);
		flatSplitPane1.setRightComponent(panel2);
		flatSplitPane1.setDividerLocation(0.5);
		
		
		// Re-centres the divider on every resize, including the first layout, so the two halves
		// stay equal in width as the window changes.
		this.addComponentListener(new ComponentAdapter() {
			public void componentResized(ComponentEvent ce) {
				if(flatSplitPane1 != null) flatSplitPane1.setDividerLocation(0.5);
			}
		});
		
		this.setLayout(new BorderLayout());
		this.add(flatSplitPane1, BorderLayout.CENTER);
	}

}
