/*
 * Builds the tabbed information view for an Eru device: a General tab holding the split
 * general/detail panel and a Documents tab built from the device information. Edit, reload,
 * selection and deselection calls from the surrounding window are passed on to the General tab. A
 * tab-change listener keeps panelSelected pointing at the visible tab, deselecting the old tab
 * before selecting the new one. The constructor runs reload before initialise, so the General tab
 * is still null during that first reload and only the base class reloads.
 */
package art.client.GUI.components.devices.window.eru.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.eru.Eru;
import art.library.model.devices.eru.EruConfiguration;
import art.library.model.devices.eru.EruInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelEruInformation extends PanelDeviceInformation {

	private PanelEruInformationGeneral panelEruInformationGeneral;

	public PanelEruInformation(Eru device) {

		super(device);

		reload();
		initialise();

	}

	public void timer() {

	}
	
	/*
	 * EVENTS
	 */

	@Override
	public void edit(boolean value) {

		super.edit(value);

		if (panelEruInformationGeneral != null)
			panelEruInformationGeneral.edit(value);

	}

	@Override
	public void selection() {

		super.selection();

		if (panelSelected != null)
			panelSelected.selection();

		// After the tab has reacted, the top-level window is revalidated so that any size changes
		// inside the tab are laid out again. getRoot gives null while the panel is not yet inside
		// a window, hence the check.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
			window.revalidate();

	}

	@Override
	public void deselection() {

		super.deselection();

		if (panelEruInformationGeneral != null)
			panelEruInformationGeneral.deselection();

		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
			window.revalidate();

	}

	/*
	 * LOAD / RELOAD
	 */

	public void reload() {

		super.reload();

		if (panelEruInformationGeneral != null)
			panelEruInformationGeneral.reload((EruInformation) getDeviceInformation(), (EruConfiguration) device.getDeviceConfiguration());

	}

	protected void initialise() {

		super.initialise();

		try {

			EruInformation information = (EruInformation) getDeviceInformation();
			panelEruInformationGeneral = new PanelEruInformationGeneral((Eru) device);
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);

			flatTabbedPane.addTab(Shared.getMessage("General"), panelEruInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

			flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent e) {

					if (panelSelected != null)
						panelSelected.deselection();

					// Runs after the previous tab has been deselected, so the old panel is told
					// before the new one.
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();

				}

			});

			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// Seeds panelSelected with the tab the pane reports once both tabs are added, so the
			// first tab change has a panel to deselect.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

		} catch (Exception e) {

			// Any exception while building is only printed. Tabs added before the failure stay,
			// and the null checks on the General tab keep the event methods working.
			e.printStackTrace();

		}

	}

}
