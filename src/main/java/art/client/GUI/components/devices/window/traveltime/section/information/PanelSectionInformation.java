/*
 * Forms the Information tab of a section window. It extends the generic device information panel
 * with its own tabbed pane holding a General subpanel and a Documents subpanel. edit, selection,
 * deselection and reload are passed to the parent and to the subpanels. panelSelected tracks the
 * subtab on top.
 */
package art.client.GUI.components.devices.window.traveltime.section.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.traveltime.section.Section;
import art.library.model.devices.traveltime.section.SectionConfiguration;
import art.library.model.devices.traveltime.section.SectionInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSectionInformation extends PanelDeviceInformation {
	private PanelSectionInformationGeneral panelSectionInformationGeneral;
	
	public PanelSectionInformation(Section device) {
		super(device);
		// reload runs before initialise, so at that point the general subpanel is still null and
		// only the parent's reload acts.
		reload();
		initialise();
	}

	@Override
	public void timer() {
	}

	@Override
	public void edit(boolean activate) {
		super.edit(activate);
		if (panelSectionInformationGeneral != null)
			panelSectionInformationGeneral.edit(activate);
	}
	
	@Override
	public void selection() {
		super.selection();
		// Reselects the current subtab when this tab is selected. The root is cast to FlatWindow,
		// so this panel must be shown inside one.
		if(panelSelected != null) {
			panelSelected.selection();
		}
		FlatWindow window = ((FlatWindow)SwingUtilities.getRoot(this)); 
		window.revalidate();
	}
	
	@Override
	public void deselection() {
		// Always deselects the General subpanel, whichever subtab is selected.
		super.deselection();
		if(panelSectionInformationGeneral != null)
			panelSectionInformationGeneral.deselection();
		FlatWindow window = ((FlatWindow)SwingUtilities.getRoot(this)); 
		window.revalidate();
	}
	
	@Override
	public void reload() {
		super.reload();
		if (panelSectionInformationGeneral != null) {
			panelSectionInformationGeneral.reload((SectionInformation) getDeviceInformation(),
					(SectionConfiguration) device.getDeviceConfiguration());
		}
	}

	@Override
	protected void initialise() {
		super.initialise();

		try {
			SectionInformation deviceInformation = (SectionInformation) getDeviceInformation();
			
			panelSectionInformationGeneral = new PanelSectionInformationGeneral((Section) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(deviceInformation);
			
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelSectionInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			// Deselects the previous subtab and selects the new one. The new one is used without a
			// null check.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent event) {
					if (panelSelected != null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// The listener was added after the tabs, so the first tab, General, is recorded here
			// directly.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
