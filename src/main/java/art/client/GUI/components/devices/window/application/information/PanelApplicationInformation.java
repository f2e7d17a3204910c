/*
 * Wraps the device information panel for an application and adds a General sub-tab built from the
 * device's ApplicationInformation. Initialise fills the inherited tabbed pane and records the
 * selected sub-tab. After that, a change listener deselects the old sub-tab and selects the new
 * one. Selection and deselection also revalidate the enclosing window so layout changes in the
 * sub-tab are applied.
 */
package art.client.GUI.components.devices.window.application.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.application.Application;
import art.library.model.devices.application.ApplicationInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

/**
 * Panel information for an application
 */
public class PanelApplicationInformation extends PanelDeviceInformation {

	private PanelApplicationInformationGeneral 	panelApplicationInformationGeneral;
	private Application 						application;


	public PanelApplicationInformation(Application application) {
		super(application);
		this.application = application;
		initialise();
		reload();
	}

	@Override
	public void timer() {
		// The base panel's timer is not invoked here; only the General sub-tab is refreshed.
		if (panelApplicationInformationGeneral != null) {panelApplicationInformationGeneral.timer();}
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelApplicationInformationGeneral != null) {panelApplicationInformationGeneral.edit(value);}
	}

	@Override
	public void selection() {
		super.selection();
		if (panelSelected != null) {
			panelSelected.selection();
		}
		// Assumes the panel sits inside a FlatWindow; the whole window is revalidated, not just
		// this panel.
		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
	    flatWindow.revalidate();
	}

	@Override
	public void deselection() {
		super.deselection();
		if (panelApplicationInformationGeneral != null) {panelApplicationInformationGeneral.deselection();}
		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
	    flatWindow.revalidate();
	}

	@Override
	public void reload() {
		super.reload();
		// Unlike in initialise, a null cast result is passed on as is.
		ApplicationInformation	applicationInformation = (ApplicationInformation) getDeviceInformation();
		if (panelApplicationInformationGeneral != null){panelApplicationInformationGeneral.reload(applicationInformation);}
	}

	@Override
	protected void initialise() {
		super.initialise();
		ApplicationInformation	applicationInformation = (ApplicationInformation) getDeviceInformation();
		// A device with no information yet still gets a General panel, which is given an empty
		// ApplicationInformation instead of null.
		if (applicationInformation == null) {applicationInformation = new ApplicationInformation();}

		panelApplicationInformationGeneral = new PanelApplicationInformationGeneral(applicationInformation, application);
		flatTabbedPane.addTab(Shared.getMessage("General"), panelApplicationInformationGeneral);
		flatTabbedPane.addChangeListener(e ->{
			if (panelSelected !=null) {panelSelected.deselection();}
			panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
			panelSelected.selection();
		});


    	setLayout(new BorderLayout());
    	add(flatTabbedPane,BorderLayout.CENTER);    	
    	// Records the initial sub-tab so the first change event has a panel to deselect.
    	panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
	}
}
