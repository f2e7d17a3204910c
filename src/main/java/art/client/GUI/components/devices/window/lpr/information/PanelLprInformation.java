/*
 * Shows a NeuralCamera's information in a tabbed panel with a General tab and a Documents tab,
 * both built from the device's NeuralCameraInformation. Edit, reload and deselection calls are
 * passed on to the General panel. Selection goes to whichever tab is current, which a tab change
 * listener records in the inherited panelSelected field. After a selection change the root window
 * is revalidated.
 */
package art.client.GUI.components.devices.window.lpr.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.lpr.neural.NeuralCamera;
import art.library.model.devices.lpr.neural.NeuralCameraInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

public class PanelLprInformation extends PanelDeviceInformation {
	
	private PanelLprInformationGeneral panelLprInformationGeneral;

	public PanelLprInformation(NeuralCamera lpr) {
		super(lpr);
		// reload runs before initialise, so here panelLprInformationGeneral is still null and only
		// the superclass reload takes effect.
		reload();
		initialise();
	}

	@Override
	public void timer() {
		// We are not refreshing devices
	}

	@Override
	public void edit(boolean value) {
		super.edit(value);
		if (panelLprInformationGeneral != null) {
			panelLprInformationGeneral.edit(value);
		}
	}

	@Override
	public void selection() {
		super.selection();
		if (panelSelected != null) {
			panelSelected.selection();
		}
		
		// The root must be a FlatWindow; while the panel is in no window getRoot gives null and
		// revalidate throws.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void deselection() {
		super.deselection();
		if (panelLprInformationGeneral != null) {
			panelLprInformationGeneral.deselection();
		}
		
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void reload() {
		super.reload();
		if (panelLprInformationGeneral != null) {
			panelLprInformationGeneral.reload( (NeuralCameraInformation) getDeviceInformation() );
		}
	}
	
	@Override
	protected void initialise() {
		super.initialise();
		
		try {
			NeuralCameraInformation information = (NeuralCameraInformation) this.getDeviceInformation();
			
			panelLprInformationGeneral = new PanelLprInformationGeneral( (NeuralCamera) this.device );
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments( information );

			// Tabs
			flatTabbedPane.addTab(Shared.getMessage("General"), panelLprInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			// On each tab change the old tab is deselected before the new one is selected, so only
			// one tab is active at a time.
			flatTabbedPane.addChangeListener((e1) -> {
				if(panelSelected != null) {
					panelSelected.deselection();
				}
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				panelSelected.selection();

			});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			
			// Records the initial tab here, because the listener was added after the tabs and has
			// not fired yet.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e){
			e.printStackTrace();
		}
	}

}
