/*
 * Lays out the General tab for a NeuralCamera as a horizontal split. The left side holds the
 * shared device information panel. The right side holds a Detail tab, plus a Lanes tab when the
 * camera has a lane list. One NeuralCameraInformation is held here and handed to each child on
 * reload, and edit passes the editing flag to every child before reloading them. initialise runs
 * before the first reload so that reload finds the children it fills.
 */
package art.client.GUI.components.devices.window.lpr.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.gui.flat.FlatTabbedPane;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraInformation;
import art.library.model.devices.lpr.neural.information.NeuralCameraInformationConnection;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

import javax.swing.JSplitPane;

public class PanelLprInformationGeneral extends FlatPanel {
	
	private NeuralCameraInformation information = null;
	private FlatSplitPane flatSplitPane1 = null;
	private FlatPanel panelLeft;
	private FlatPanel panelRight = null;
	private PanelLprInformationGeneralDetail panelLprInformationGeneralDetail;
	private PanelDeviceInformationGeneral panelDeviceInformationGeneral = null;
	private PanelLprInformationGeneralLanes panelLprInformationGeneralLanes;
	private boolean editing = false;

	public PanelLprInformationGeneral(NeuralCamera lpr) {
		this.information = lpr.getDeviceInformation();
		// A camera with no information gets an empty NeuralCameraInformation, so initialise never
		// receives null.
		if (this.information == null) this.information = new NeuralCameraInformation();
		
		initialise();
		reload( this.information );
	}
		
	public void edit(boolean value) {
		this.editing=value;
		
		if (panelDeviceInformationGeneral != null) {
			panelDeviceInformationGeneral.edit(editing);
		}
		if (panelLprInformationGeneralDetail != null)
			panelLprInformationGeneralDetail.edit(editing);
		if (panelLprInformationGeneralLanes != null)
			panelLprInformationGeneralLanes.edit(editing);
		// Reloads after the flags change; the Detail and Lanes panels skip refreshing while their
		// tables are editable, so only leaving edit mode repopulates them.
		this.reload( this.information );
	}

	public void reload(NeuralCameraInformation lprInformation) {
		this.information = lprInformation;
		
		if (this.information == null) {
			this.information = new NeuralCameraInformation();
		}
		// The new empty connection is attached to the passed object itself, so the caller's model
		// keeps it.
		if (information.connection == null) {
			information.connection = new NeuralCameraInformationConnection();
		}
		if (panelDeviceInformationGeneral != null) {
			panelDeviceInformationGeneral.reload(information);
		}
		if (panelLprInformationGeneralDetail != null)
			panelLprInformationGeneralDetail.reload(information);
		if (panelLprInformationGeneralLanes != null)
			panelLprInformationGeneralLanes.reload(information);
	}
	
	private void initialise() {
		
		flatSplitPane1 = new FlatSplitPane();
		
		// Left side
		panelLeft = new FlatPanel();
		
		panelDeviceInformationGeneral = new PanelDeviceInformationGeneral(this.information, NeuralCamera.class.getName());
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelDeviceInformationGeneral, BorderLayout.CENTER);
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		// Taken before the panel has been sized, when getWidth() is 0, so this gives a zero
		// preferred width; the 0.5 divider location below sets the actual split.
		panelLeft.setPreferredSize( new Dimension(getWidth()/2,0) );
		
		// Right side
		panelRight  = new FlatPanel();
		panelRight.setLayout(new BorderLayout());
		panelRight.setRaisedBorder(0, 0, 1, 0);
	    
		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		flatTabbedPane.allowTitleChange(false);
		
		panelLprInformationGeneralDetail = new PanelLprInformationGeneralDetail(information);
		flatTabbedPane.addTab(Shared.getMessage("Detail"), panelLprInformationGeneralDetail);
		
		// The Lanes tab exists only if the lane list is present at construction; a later reload
		// with lanes cannot add it, and without it reload skips that child.
		if (information.llane != null) {
			panelLprInformationGeneralLanes = new PanelLprInformationGeneralLanes(information);
			flatTabbedPane.addTab(Shared.getMessage("Lanes"), panelLprInformationGeneralLanes); 
		}

		panelRight.removeAll();
		panelRight.add(flatTabbedPane, BorderLayout.CENTER);

		flatSplitPane1.setOrientation(JSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane1.setOneTouchExpandable();
		flatSplitPane1.changeDividerSize( 16 );
		flatSplitPane1.setLeftComponent(panelLeft);
		flatSplitPane1.setRightComponent(panelRight);
		flatSplitPane1.setDividerLocation(0.5);
		
		// Re-centres the divider on every resize, so a position dragged by the user lasts only
		// until the next resize.
		this.addComponentListener(new ComponentAdapter() {
			@Override
			public void componentResized(ComponentEvent e) {
				if (flatSplitPane1 != null) {
					flatSplitPane1.setDividerLocation(0.5);
				}
			}
		});
		
	    setLayout(new BorderLayout());
	    add(flatSplitPane1, BorderLayout.CENTER);
	}
	
}
