/*
 * Builds a two-tab view for one parking device, with a commands panel under "Actions" and a
 * results panel under "Results". Both tabs are given the same results table instance. A change
 * listener tracks the visible tab, calling deselection on the tab being left and selection on the
 * one being shown. Each lifecycle hook (reload, grants, help, timer, print, edit, selection,
 * deselection) is forwarded to both children, commands panel first.
 */
package art.client.GUI.components.devices.window.parking.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.ParkingCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelParkingActions extends ArticPanel {

	/**
	 * Tab currently shown. It is written by the change listener and again at the end of
	 * initialise, and is null until the first tab is added.
	 */
	public FlatPanel panelSelected;
	private PanelParkingCommands panelParkingCommands;
	private PanelDeviceCommandsResult panelDeviceCommandsResult;

	private Parking parking;

	public PanelParkingActions(Parking parking, ParkingCommands commands) {
		this.parking = parking;
		initialise(parking, commands);
	}

	public void initialise(Parking parking, ParkingCommands commands) {
		FlatTableVerticalFilter tableResults;
		FlatTabbedPane flatTabbedPane;

		// One results table is created here and handed to both child panels, so they work on the
		// same instance.
		tableResults = new FlatTableVerticalFilter("actions.results");
		// Main tabbed panel
		flatTabbedPane = new FlatTabbedPane();

		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		// The commands panel also receives the tabbed pane itself, not just the results table.
		panelParkingCommands = new PanelParkingCommands(parking, commands, tableResults, flatTabbedPane);

		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new ChangeListener() {
			@Override
			public void stateChanged(ChangeEvent e) {
				if (panelSelected != null)
					panelSelected.deselection();
				// Every tab added must be a FlatPanel, or this cast throws ClassCastException.
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				if (panelSelected != null)
					panelSelected.selection();
			}
		});
		flatTabbedPane.addTab(Shared.getMessage("Actions"), panelParkingCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

		this.setLayout(new BorderLayout());
		this.add(flatTabbedPane, BorderLayout.CENTER);

		// Re-reads the selection after both tabs exist, which is still the first tab ("Actions").
		// No selection() call is made here.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

	@Override
	public void reload() {
		// These null checks keep the hook from failing if it runs before initialise has assigned
		// the child panels. The same pattern repeats in every forwarding method below.
		if (panelParkingCommands != null)
			panelParkingCommands.reload();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.reload();
	}

	@Override
	public void grants() {
		if (panelParkingCommands != null)
			panelParkingCommands.grants();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.grants();
	}

	@Override
	public void help() {
		if (panelParkingCommands != null)
			panelParkingCommands.help();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.help();
	}

	@Override
	public void timer() {
		if (panelParkingCommands != null)
			panelParkingCommands.timer();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.timer();
	}

	@Override
	public void print() {
		if (panelParkingCommands != null)
			panelParkingCommands.print();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.print();
	}

	@Override
	public void edit(boolean value) {
		if (panelParkingCommands != null)
			panelParkingCommands.edit(value);
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.edit(value);
	}

	@Override
	public void selection() {
		if (panelParkingCommands != null)
			panelParkingCommands.selection();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.selection();
	}

	@Override
	public void deselection() {
		if (panelParkingCommands != null)
			panelParkingCommands.deselection();
		if (panelDeviceCommandsResult != null)
			panelDeviceCommandsResult.deselection();
	}

}
