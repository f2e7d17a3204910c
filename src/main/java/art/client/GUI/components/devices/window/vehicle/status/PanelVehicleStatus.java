/*
 * Shows a vehicle's status in a flat tabbed pane that holds one "General" tab, and passes the
 * window's lifecycle calls on to that tab. The constructor builds the tab and then reloads it.
 * timer, reload and deselection go to the general panel when it exists. selection goes to
 * whichever tab is selected, and then the root window is revalidated. A change listener on the
 * tabbed pane keeps panelSelected current, deselecting the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.vehicle.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.vehicle.Vehicle;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelVehicleStatus extends PanelDeviceStatus {

	/**
	 * Set in initialise. It stays null if construction throws, so every call passed on to it
	 * checks for null first.
	 */
	private PanelVehicleStatusGeneral panelStatusGeneral = null;

	// constructor
	public PanelVehicleStatus(Vehicle device) {

		super(device);

		// initialise must run before reload; in the other order reload would find a null panel and
		// do nothing.
		initialise();
		reload();

	}

	// Timer - periodic update
	@Override
	public void timer() {

		super.timer();

		if (panelStatusGeneral != null) panelStatusGeneral.timer();

	}

	// Edit mode
	@Override
	public void edit(boolean value) {}

	// Panel visible
	@Override
	public void selection() {

		try {
			((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		// The root component is cast straight to FlatWindow, so this panel must be shown inside a
		// FlatWindow when selected.
		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		window.revalidate();

	}

	// Panel invisible
	@Override
	public void deselection() {

		// General
		if (panelStatusGeneral != null) panelStatusGeneral.deselection();

		FlatWindow window = (FlatWindow)SwingUtilities.getRoot(this);
		window.revalidate();

	}

	// Reload
	@Override
	public void reload() {

		if (panelStatusGeneral != null) panelStatusGeneral.reload();

	}

	// Initialise construction of the panel
	@Override
	protected void initialise() {

		try {

			// === Status - General ================================================================

			// Panel
			panelStatusGeneral = new PanelVehicleStatusGeneral((Vehicle)getDevice());

			// === MAIN PANEL ==================================================================

			// Flat tabbed pane
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);

			// Add tabs
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);

			// Action listener to change selected panel
			flatTabbedPane.addChangeListener(new ChangeListener() {

				@Override
				public void stateChanged(ChangeEvent changeEvent) {

					// The previous tab is deselected first, so only one tab is ever treated as
					// visible.
					if (panelSelected != null) panelSelected.deselection();
					panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();
					panelSelected.selection();

				}

			});

			// Main Panel
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);

			// Selected panel
			panelSelected = (FlatPanel)flatTabbedPane.getSelectedComponent();

			// Exceptions
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

}
