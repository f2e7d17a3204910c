/*
 * Hosts the customs history views as three tabs: historical vehicle, historical data and
 * historical TTL. Selection first deselects all three children, then selects whichever tab is
 * visible, and a tab change runs the same selection, so only the shown tab stays active. The
 * no-argument constructor builds nothing, which is why every child reference is null-checked.
 */
package art.client.GUI.components.devices.window.customs.history;

import art.client.GUI.components.ArticPanel;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.FlatWindow;
import art.library.model.devices.rzeszow.customs.Customs;

import java.awt.BorderLayout;

import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelCustomsHistory extends ArticPanel {

	private PanelCustomsHistoricalVehicle panelCustomsHistoricalVehicle;
	private PanelCustomsHistoricalData panelCustomsHistoricalData;
	private Customs customs;
	private FlatTabbedPane flatTabbedPane;
	private PanelCustomsHistoricalTTL panelCustomsHistoricalTTL;

	public PanelCustomsHistory() {
		super();
	}

	public PanelCustomsHistory(Customs customs) {
		super();
		this.customs = customs;

		initialise();
	}

	/**
	 * Casts the window root to FlatWindow, so the panel must sit inside one when it is selected;
	 * revalidating that window lays out the newly selected tab.
	 */
	@Override
	public void selection() {
		deselection();

		if (flatTabbedPane != null && flatTabbedPane.getSelectedComponent() != null) {
			((FlatPanel)flatTabbedPane.getSelectedComponent()).selection();
		}

		FlatWindow flatWindow = (FlatWindow) SwingUtilities.getRoot(this);
		flatWindow.revalidate();
	}

	@Override
	public void deselection() {

		if (panelCustomsHistoricalTTL != null) {
			panelCustomsHistoricalTTL.deselection();
		}
		if (panelCustomsHistoricalVehicle != null) {
			panelCustomsHistoricalVehicle.deselection();
		}
		if (panelCustomsHistoricalData != null) {
			panelCustomsHistoricalData.deselection();
		}
	}

	/**
	 * Tab order sets the indexes: vehicle 0, data 1, TTL 2. Index 0 is selected before the change
	 * listener is added, so building the tabs does not trigger selection.
	 */
	protected void initialise() {
		FlatPanel panel = new FlatPanel();
		this.flatTabbedPane = new FlatTabbedPane();

		panelCustomsHistoricalTTL = new PanelCustomsHistoricalTTL(this.customs);
		panelCustomsHistoricalVehicle = new PanelCustomsHistoricalVehicle(this.customs);
		panelCustomsHistoricalData = new PanelCustomsHistoricalData();

		this.flatTabbedPane.addTab(Shared.getMessage("Historical vehicle"), this.panelCustomsHistoricalVehicle);
		this.flatTabbedPane.addTab(Shared.getMessage("Historical data"), this.panelCustomsHistoricalData);
		this.flatTabbedPane.addTab(Shared.getMessage("Historical TTL"), this.panelCustomsHistoricalTTL);

		flatTabbedPane.allowTitleChange(false);
		this.flatTabbedPane.setSelectedIndex(0);

		this.flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				selection();
			}
		});

		panel.setLayout(new BorderLayout());
		panel.add(this.flatTabbedPane);

		this.setLayout(new BorderLayout());
		this.add(panel);
	}

	@Override
	public void edit(boolean value) {
	}

	/**
	 * Only the vehicle tab receives grants.
	 */
	@Override
	public void grants() {
		if (panelCustomsHistoricalVehicle != null) {
			panelCustomsHistoricalVehicle.grants();
		}
	}

	@Override
	public void reload() {
	}

	@Override
	public void help() {
	}

	@Override
	public void print() {
	}

	@Override
	public void timer() {
	}

}
