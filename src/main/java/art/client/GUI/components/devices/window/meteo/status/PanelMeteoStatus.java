/*
 * Shows a meteo device's status as two tabs, a general view and a per-sensor table, both built
 * once in the constructor from the same device. A change listener on the tabs keeps panelSelected
 * pointing at the visible tab, deselecting the old tab and selecting the new one on every switch.
 * reload and deselection reach only the general tab, whose deselection does nothing; the sensors
 * tab fills itself once when it is built. After a selection or deselection the enclosing window is
 * revalidated so its layout follows the new content.
 */
package art.client.GUI.components.devices.window.meteo.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.meteo.Meteo;
import art.library.model.devices.meteo.MeteoStatus;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelMeteoStatus extends PanelDeviceStatus {

	private PanelMeteoStatusGeneral panelStatusGeneral = null;
	private PanelMeteoStatusSensors panelStatusSensors = null;

	public PanelMeteoStatus(Meteo device) {
		super(device);
		initialise();
		reload();
	}

	public void timer() {
		super.timer();
	}

	public void edit(boolean value) {

	}

	/**
	 * Forwards selection to whichever tab is showing. Failures there, such as the tab pane never
	 * having been built, are swallowed so the window revalidate still runs.
	 */
	public void selection() {
		try {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		} catch (Exception e) {
		}
		;
		// getRoot returns null while the panel has no window ancestor, so revalidation is skipped
		// until the panel is shown.
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
			window.revalidate();
	}

	public void deselection() {
		if (panelStatusGeneral != null)
			panelStatusGeneral.deselection();
		FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		if (window != null)
			window.revalidate();
	}

	public void reload() {
		if (panelStatusGeneral != null)
			panelStatusGeneral.reload();
	}

	protected void initialise() {
		try {
			// PANELS LOADING
			panelStatusGeneral = new PanelMeteoStatusGeneral((Meteo) getDevice());
			// The sensors tab reads its rows from the device's status, which must be a
			// MeteoStatus. Any failure here falls into the empty catch and leaves the later fields
			// null.
			panelStatusSensors = new PanelMeteoStatusSensors((MeteoStatus) ((Meteo) getDevice()).status);
			// TABBEDPANE
			flatTabbedPane = new FlatTabbedPane();
			flatTabbedPane.allowTitleChange(false);
			flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
			flatTabbedPane.addTab(Shared.getMessage("Sensors"), panelStatusSensors);

			// The listener is attached after both tabs are added, so only switches made afterwards
			// reach it.
			flatTabbedPane.addChangeListener(new ChangeListener() {
				public void stateChanged(ChangeEvent e) {
					if (panelSelected != null)
						panelSelected.deselection();
					panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
					panelSelected.selection();
				}
			});
			// THIS
			setLayout(new BorderLayout());
			add(flatTabbedPane, BorderLayout.CENTER);
			// Seeds the tracked tab with the initially selected one, General, so the first switch
			// has a panel to deselect.
			panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
		} catch (Exception e) {
		}
	}

}
