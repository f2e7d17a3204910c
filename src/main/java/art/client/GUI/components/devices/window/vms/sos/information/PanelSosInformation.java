/*
 * Shows an SOS device's information as a tabbed pane with a General tab and a Documents tab, and
 * passes edit, selection and reload calls on to the child panels. The constructor calls reload
 * before initialise, so that first reload finds no general panel and only the superclass reload
 * runs; the general panel loads its own data when it is built. A change listener on the tabs
 * deselects the previously selected panel and selects the new one, keeping the inherited
 * panelSelected in step with the visible tab.
 */
package art.client.GUI.components.devices.window.vms.sos.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.sos.Sos;
import art.library.model.devices.sos.SosInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSosInformation extends PanelDeviceInformation {
	private PanelSosInformationGeneral panelSosInformationGeneral;
	
	public PanelSosInformation(Sos sos) {
		super(sos);
		reload();
		initialise();
	}
	
	public void timer() {
		
	}
	
	public void edit(boolean value) {
		super.edit(value);
		if(panelSosInformationGeneral != null) panelSosInformationGeneral.edit(value);
	}
	public void selection() {
		super.selection();
		// Selection goes to whichever tab panel is current, while deselection below always targets
		// the general panel.
		if (panelSelected != null) panelSelected.selection();
		// Revalidates the whole top-level window so that layout changes inside the tab take
		// effect.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if(window != null) window.revalidate();
	}
	public void deselection() {
		super.deselection();
		if(panelSosInformationGeneral != null) panelSosInformationGeneral.deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if(window != null) window.revalidate();
	}
	
	public void reload() {
		super.reload();
		// The cast assumes the device information held by the superclass is a SosInformation.
		if(panelSosInformationGeneral != null) panelSosInformationGeneral.reload((SosInformation) getDeviceInformation());
	}
	
	protected void initialise() {
		super.initialise();
		
		try {
			// Any exception thrown while building the tabs is printed and swallowed, leaving the
			// panel with whatever was added before the failure.
			SosInformation information = (SosInformation) getDeviceInformation();
			
			panelSosInformationGeneral = new PanelSosInformationGeneral((Sos) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
			
			flatTabbedPane.addTab(Shared.getMessage("General"), panelSosInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			
			flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if(panelSelected != null) panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			
			this.setLayout(new BorderLayout());
			this.add(flatTabbedPane, BorderLayout.CENTER);
			
			// The listener was attached after the tabs were added, so it never saw the first tab
			// become selected; the initial selection is therefore recorded here directly, without
			// calling selection() on it.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		}
		catch (Exception e) {e.printStackTrace();}
	}
}
