/*
 * Shows a licence plate camera's status as two tabs, a general view and a vehicles view, and
 * passes the device window's lifecycle calls on to them. The constructor builds both panels and
 * then reloads them. Timer ticks reach only the vehicles panel, while reload and deselection reach
 * both. A change listener on the tab pane keeps panelSelected pointing at the visible tab,
 * deselecting the old tab before selecting the new one.
 */
package art.client.GUI.components.devices.window.lpr.status;

import art.client.GUI.components.devices.window.PanelDeviceStatus;
import art.client.GUI.components.devices.window.lpr.realtime.PanelLprRealTime;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.lpr.neural.NeuralCamera;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelLprStatus extends PanelDeviceStatus {

	private PanelLprStatusGeneral panelStatusGeneral;
	private PanelLprRealTime panelLprStatusRealTime;

	public PanelLprStatus(final NeuralCamera device) {
		super(device);
		initialise();
		reload();
	}

	@Override
	public void timer() {
		super.timer();
		if (panelLprStatusRealTime != null) {
			panelLprStatusRealTime.timer();
		}
	}

	@Override
	public void edit(final boolean value) {
	}

	@Override
	public void selection() {
		// Forwards selection only to the tab currently shown, then revalidates the window at the
		// root of this panel's hierarchy so it lays out again for that tab's content.
		if (flatTabbedPane != null && flatTabbedPane.getSelectedComponent() != null) {
			((FlatPanel) flatTabbedPane.getSelectedComponent()).selection();
		}
		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void deselection() {
		// Unlike selection, both children are deselected whichever tab is showing.
		if (panelStatusGeneral != null) {
			panelStatusGeneral.deselection();
		}
		if (panelLprStatusRealTime != null) {
			panelLprStatusRealTime.deselection();
		}
		final FlatWindow window = (FlatWindow) SwingUtilities.getRoot(this);
		window.revalidate();
	}

	@Override
	public void reload() {
		// The null checks let reload run even when the child panels have not been built yet.
		if (panelStatusGeneral != null) {
			panelStatusGeneral.reload();
		}
		if (panelLprStatusRealTime != null) {
			panelLprStatusRealTime.reload();
		}
	}

	@Override
	protected void initialise() {
		panelStatusGeneral = new PanelLprStatusGeneral((NeuralCamera) getDevice());
		panelLprStatusRealTime = new PanelLprRealTime((NeuralCamera) getDevice());

		this.flatTabbedPane = new FlatTabbedPane();
		this.flatTabbedPane.allowTitleChange(false);
		this.flatTabbedPane.addTab(Shared.getMessage("General"), panelStatusGeneral);
		this.flatTabbedPane.addTab(Shared.getMessage("Vehicles"), panelLprStatusRealTime);
		this.flatTabbedPane.addChangeListener(new ChangeListener() {

			@Override
			public void stateChanged(final ChangeEvent e) {
				// The first switch deselects the tab stored at the end of initialise, so every
				// selection of a tab is later matched by its deselection.
				if (panelSelected != null) {
					panelSelected.deselection();
				}
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				panelSelected.selection();
			}

		});

		this.setLayout(new BorderLayout());
		this.add(flatTabbedPane, BorderLayout.CENTER);

		// Seeds panelSelected with the first tab added, General, because the listener was attached
		// after the tabs and saw no change event for them.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

}
