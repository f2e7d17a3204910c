/*
 * Lays out an application's General tab as a horizontal split, with common device information on
 * the left and the application threshold table on the right, both fed from one
 * ApplicationInformation. Timer, edit and reload are forwarded to both halves. Reload keeps the
 * latest information, so edit can reload both halves with it after switching mode. The divider is
 * placed in the middle once during setup and again on every resize.
 */
package art.client.GUI.components.devices.window.application.information;

import art.client.GUI.components.devices.window.PanelDeviceInformationGeneral;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatSplitPane;
import art.library.model.devices.application.Application;
import art.library.model.devices.application.ApplicationInformation;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;

/**
 * Information about an application including a details panel
 */
public class PanelApplicationInformationGeneral extends FlatPanel {

	private ApplicationInformation 					applicationInformation				= null;
	private PanelDeviceInformationGeneral 			panelApplicationInformationGeneral	= null;
	private PanelApplicationInformationGeneralDetail 	panelApplicationInformationGeneralDetail	= null;
	private Application 											application;
	private FlatSplitPane flatSplitPane;

	public PanelApplicationInformationGeneral(ApplicationInformation applicationInformation, Application application) {
		this.application 				= application;
		this.applicationInformation 	= applicationInformation;
		initialise();
		reload(this.applicationInformation);
	}
	public void timer() {
		if (panelApplicationInformationGeneral != null) 		{panelApplicationInformationGeneral.timer();}
		if (panelApplicationInformationGeneralDetail != null)		{panelApplicationInformationGeneralDetail.timer();}
	}
	public void edit(boolean value) {
		if (panelApplicationInformationGeneral != null) 		{panelApplicationInformationGeneral.edit(value);}
		if (panelApplicationInformationGeneralDetail != null)		{panelApplicationInformationGeneralDetail.edit(value);}
		// Reloading after the mode change lets the halves show current values; for example, the
		// detail table refills when editing is switched off.
		reload(applicationInformation);
	}
	public void reload(ApplicationInformation applicationInformation) {
		// The information is stored even when null, so a later edit reloads with the same object.
		this.applicationInformation = applicationInformation;
		if (panelApplicationInformationGeneral != null) 		{panelApplicationInformationGeneral.reload(applicationInformation);}
		if (panelApplicationInformationGeneralDetail != null)		{panelApplicationInformationGeneralDetail.reload(applicationInformation);}
		repaint();
	}

	private void initialise() {
		FlatPanel panelLeft = new FlatPanel();
		panelApplicationInformationGeneral = new PanelDeviceInformationGeneral(applicationInformation, Application.class.getName());
		panelLeft.setLayout(new BorderLayout());
		panelLeft.add(panelApplicationInformationGeneral,BorderLayout.CENTER);
		panelLeft.setRaisedBorder(0, 0, 0, 1);
		// The panel has no size yet while it is being constructed, so getWidth()/2 is 0 for both
		// halves; the split comes from the divider location, not from these sizes.
		panelLeft.setPreferredSize(new Dimension(getWidth()/2,0));


		FlatPanel panelRight = new FlatPanel();
		panelApplicationInformationGeneralDetail = new PanelApplicationInformationGeneralDetail(applicationInformation);
		panelRight.setLayout(new BorderLayout());
		panelRight.setPreferredSize(new Dimension(getWidth()/2,0));
		panelRight.add(panelApplicationInformationGeneralDetail,BorderLayout.CENTER);
		panelRight.setMinimumSize(new Dimension(0,0));


		flatSplitPane 				= new FlatSplitPane();
		// Places the halves left and right.
		flatSplitPane.setOrientation(FlatSplitPane.HORIZONTAL_SPLIT);
		flatSplitPane.setOneTouchExpandable();
		flatSplitPane.changeDividerSize(16);
		flatSplitPane.setLeftComponent(panelLeft);
		flatSplitPane.setRightComponent(panelRight);
		// A value of 0.5 is a fraction of the pane's width and puts the divider in the middle. It
		// is set again on each resize so a resized window keeps equal halves.
		flatSplitPane.setDividerLocation(0.5);

    	addComponentListener(new ComponentAdapter() {
    		@Override
    		public void componentResized(ComponentEvent e) {
    			if (flatSplitPane  != null) {
	    			flatSplitPane.setDividerLocation(0.5);
    			}
    		}
    	});

		setLayout(new BorderLayout());
		add(flatSplitPane,BorderLayout.CENTER);

	}
}
