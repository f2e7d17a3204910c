/*
 * Builds a two-tab panel for a controller: an "Actions" tab holding the junction commands panel
 * and a "Results" tab holding the command results panel. Both panels are given the same results
 * table, and the commands panel also receives the tabbed pane. Each public lifecycle call (reload,
 * grants, help, timer, print, edit, selection, deselection) is passed to both panels in that
 * order. A change listener tracks the selected tab so that only the tab being shown gets selection
 * and deselection calls when the user switches tabs.
 */
package art.client.GUI.components.devices.window.colors.junction.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.colors.controller.M.M_Controller;
import art.library.model.devices.colors.controller.M.M_ControllerCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelJunctionActions extends ArticPanel {
	/**
	 * Tab currently shown; the change listener updates it on every tab switch so that the panel
	 * being left can be told it was deselected.
	 */
	public FlatPanel panelSelected = null;
	private PanelJunctionCommands panelJunctionCommands = null;
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
	private M_Controller controller = null;

	public PanelJunctionActions(M_Controller controller, M_ControllerCommands controllerCommands) {
		this.controller = controller;
		initialise(controller, controllerCommands);
	}

	private void initialise(M_Controller controller, M_ControllerCommands controllerCommands) {
		// This one table instance is passed to both panels below, so the two tabs work on the same
		// results table.
		FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
		FlatTabbedPane flatTabbedPane = new FlatTabbedPane();

		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		panelJunctionCommands = new PanelJunctionCommands(controller, controllerCommands, tableResults,
				flatTabbedPane);

		flatTabbedPane.allowTitleChange(false);

		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Deselect the panel that was shown before selecting the new one; this is skipped
				// while no tab has been recorded yet.
				if (panelSelected != null) {
					panelSelected.deselection();
				}

				// The cast requires every tab component to be a FlatPanel; a null result means no
				// tab is selected.
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				if (panelSelected != null) {
					panelSelected.selection();
				}
			}
		});

		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("Actions"), panelJunctionCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the tab shown once both tabs exist, so the first tab switch has a panel to
		// deselect.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();

	}

	/**
	 * Both fields are set during construction, so these null checks only matter if initialisation
	 * fails partway through.
	 */
	public void reload() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.reload();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.reload();
		}
	}

	public void grants() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.grants();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.grants();
		}
	}

	public void help() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.help();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.help();
		}
	}

	public void timer() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.timer();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.timer();
		}
	}

	public void print() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.print();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.print();
		}
	}

	public void edit(boolean value) {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.edit(value);
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.edit(value);
		}
	}

	/**
	 * Selects both panels whichever tab is shown, unlike the listener, which selects only the
	 * current tab.
	 */
	public void selection() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.selection();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.selection();
		}
	}

	public void deselection() {
		if (panelJunctionCommands != null) {
			panelJunctionCommands.deselection();
		}

		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.deselection();
		}
	}

}
