/*
 * Builds the information view for an Etd device as a tabbed pane with a General tab and a
 * Documents tab. It passes the window's edit, selection, deselection and reload calls on to those
 * tabs. The constructor runs reload before initialise, so that first reload finds no general panel
 * and only the superclass reload acts. The general panel then loads its own data in its
 * constructor. A change listener on the tabbed pane keeps panelSelected pointing at the visible
 * tab, deselecting the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.etd.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.etd.Etd;
import art.library.model.devices.etd.EtdInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;

/**
 * <code>PanelEtdInformation</code>.
 */
public class PanelEtdInformation extends PanelDeviceInformation {

	private PanelEtdInformationGeneral panelEtdInformationGeneral;

	/**
	 * Creates new PanelEtdInformation panel.
	 * 
	 * @param etd
	 */
	public PanelEtdInformation(Etd etd) {
		super(etd);

		// At this point panelEtdInformationGeneral is still null, so only super.reload() has an
		// effect.
		reload();
		initialise();
	}

	public void timer() {
	}

	public void edit(boolean value) {
		super.edit(value);

		if (panelEtdInformationGeneral != null) {
			panelEtdInformationGeneral.edit(value);
		}
	}

	public void selection() {
		super.selection();

		// panelSelected is first set at the end of initialise and then tracked by the tab
		// listener, so only the visible tab is told it is selected.
		if (panelSelected != null) {
			panelSelected.selection();
		}

		// Selection and deselection require the panel to already sit inside a FlatWindow, because
		// the root is cast and revalidated with no check.
		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);

		flatWindow.revalidate();
	}

	public void deselection() {
		super.deselection();

		if (panelEtdInformationGeneral != null) {
			panelEtdInformationGeneral.deselection();
		}

		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);

		flatWindow.revalidate();
	}

	public void reload() {
		super.reload();

		// instanceof is false for null, so this one test also covers a missing device information.
		if (panelEtdInformationGeneral != null && getDeviceInformation() instanceof EtdInformation) {
			panelEtdInformationGeneral.reload((EtdInformation) getDeviceInformation());
		}
	}

	/**
	 * Initialise the components contained in this panel.
	 */
	protected void initialise() {
		super.initialise();

		// The documents panel is rebuilt only for EtdInformation; for any other value the field
		// keeps whatever it held before, and that value becomes the Documents tab.
		if (getDeviceInformation() instanceof EtdInformation) {
			EtdInformation information = (EtdInformation) getDeviceInformation();
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(information);
		}

		panelEtdInformationGeneral = new PanelEtdInformationGeneral((Etd) device);

		flatTabbedPane.addTab(Shared.getMessage("General"), panelEtdInformationGeneral);
		flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);

		// The previous tab is deselected before panelSelected is replaced, so each tab receives
		// the deselection for its own selection.
		flatTabbedPane.addChangeListener(e -> {
            if (panelSelected != null) {
                panelSelected.deselection();
            }

            panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

            panelSelected.selection();
        });

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);

		// Records the first tab as selected without calling its selection(); that call only
		// happens on later tab changes or through selection() above.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

}
