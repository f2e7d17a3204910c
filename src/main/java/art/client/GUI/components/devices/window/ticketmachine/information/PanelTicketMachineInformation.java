/*
 * Builds the tabbed information view of a ticket machine: a General tab with the machine's general
 * and detail panels, and a Documents tab built from its device information. Edit, reload,
 * selection and deselection calls go to the PanelDeviceInformation base class first and are then
 * passed on to the child panels. A change listener on the tab pane deselects the tab being left
 * and selects the new one, tracking it in panelSelected. Selection changes also revalidate the
 * enclosing window.
 */
package art.client.GUI.components.devices.window.ticketmachine.information;

import art.client.GUI.components.devices.window.PanelDeviceInformation;
import art.client.GUI.components.devices.window.PanelDeviceInformationDocuments;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.ticketmachine.TicketMachine;
import art.library.model.devices.ticketmachine.TicketMachineConfiguration;
import art.library.model.devices.ticketmachine.TicketMachineInformation;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelTicketMachineInformation extends PanelDeviceInformation {

	// vars
	private PanelTicketMachineInformationGeneral panelTicketMachineInformationGeneral;

	public PanelTicketMachineInformation(TicketMachine ticketMachine) {
		super(ticketMachine);
		// reload runs before initialise, so the General panel does not exist yet and the null
		// check in reload skips it; that panel loads its own data in its constructor.
		reload();
		initialise();
	}

	// (timer)
	public void timer() {
	}

	// (edit)
	public void edit(boolean state) {
		super.edit(state);
		if (panelTicketMachineInformationGeneral != null) {
			panelTicketMachineInformationGeneral.edit(state);
		}
	}

	// (selection)
	public void selection() {
		super.selection();
		// Only the tab that is currently showing gets the selection call.
		if (panelSelected != null) {
			panelSelected.selection();
		}
		// Revalidating the top-level window makes the whole window lay out its components again
		// after the selection change.
		FlatWindow figureWindow = (FlatWindow) SwingUtilities.getRoot(this);
		if (null != figureWindow) {
			figureWindow.revalidate();
		}
	}

	// (deselection)
	public void deselection() {
		super.deselection();
		// Deselection goes to the General panel whichever tab is showing.
		if (panelTicketMachineInformationGeneral != null) {
			panelTicketMachineInformationGeneral.deselection();
		}
		FlatWindow figureWindow = (FlatWindow) SwingUtilities.getRoot(this);
		if (null != figureWindow) {
			figureWindow.revalidate();
		}
	}

	// reload
	public void reload() {
		super.reload();
		if (panelTicketMachineInformationGeneral != null) {
			// The casts rely on the device having been passed in as a TicketMachine, so its
			// information and configuration are the ticket-machine types.
			panelTicketMachineInformationGeneral.reload((TicketMachineInformation) getDeviceInformation(), (TicketMachineConfiguration) device.getDeviceConfiguration());
		}
	}

	// initialise
	protected void initialise() {
		super.initialise();
		try {

			TicketMachineInformation ticketMachineInformation = (TicketMachineInformation) getDeviceInformation();
			// panel general
			panelTicketMachineInformationGeneral = new PanelTicketMachineInformationGeneral((TicketMachine) device);
			// panel documents
			panelDeviceInformationDocuments = new PanelDeviceInformationDocuments(ticketMachineInformation);
			// tabbedpane
			flatTabbedPane.addTab(Shared.getMessage("General"), panelTicketMachineInformationGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Documents"), panelDeviceInformationDocuments);
			flatTabbedPane.addChangeListener(new ChangeListener() {
				@Override
				public void stateChanged(ChangeEvent e) {
					// Switching tabs deselects the tab being left before selecting the new one, so
					// only the visible tab is marked selected.
					if (panelSelected != null) {
						panelSelected.deselection();
					}
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			// panel
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// Records the tab shown at start without calling its selection(); the first tab switch
			// then deselects it through the listener.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
