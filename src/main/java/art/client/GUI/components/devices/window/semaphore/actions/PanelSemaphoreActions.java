/*
 * Puts a semaphore's command controls and their results into a two-tab pane, and passes each
 * lifecycle call from the owning window down to both tabs. The commands and results panels are
 * built around one shared results table, and the commands panel also receives the tabbed pane. A
 * change listener keeps panelSelected in step with the visible tab, calling deselection() on the
 * tab being left and selection() on the one now shown. Each forwarding method skips a child panel
 * that is null.
 */
package art.client.GUI.components.devices.window.semaphore.actions;

import art.client.GUI.components.ArticPanel;
import art.client.GUI.components.devices.window.PanelDeviceCommandsResult;
import art.client.models.Shared;
import art.library.gui.flat.FlatPanel;
import art.library.gui.flat.FlatTabbedPane;
import art.library.gui.flat.table.FlatTableVerticalFilter;
import art.library.model.devices.tunnel.semaphore.Semaphore;
import art.library.model.devices.tunnel.semaphore.SemaphoreCommands;

import java.awt.BorderLayout;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class PanelSemaphoreActions extends ArticPanel {

	/**
	 * Tab currently shown; the change listener reads it to know which tab to deselect before
	 * replacing it with the newly selected one.
	 */
	public FlatPanel panelSelected = null;

	private PanelSemaphoreCommands panelSemaphoreCommands = null;
	private PanelDeviceCommandsResult panelDeviceCommandsResult = null;
	private Semaphore semaphore;

	/**
	 * @param semaphore         Semaphore
	 * @param semaphoreCommands Actions on Semaphore
	 */
	public PanelSemaphoreActions(Semaphore semaphore, SemaphoreCommands semaphoreCommands) {
		super();
		this.semaphore = semaphore;
		initialise(semaphore, semaphoreCommands);
	}


	/**
	 * Creates Semaphore actions and results panels,
	 * sets main panel layout,
	 * puts tabbed pane's title,
	 * adds components to layout.
	 */
	public void initialise(final Semaphore semaphore, SemaphoreCommands semaphoreCommands) {

		// One table serves both tabs: the commands panel receives it, and the results panel wraps
		// it for display.
		final FlatTableVerticalFilter tableResults = new FlatTableVerticalFilter("actions.results");
		final FlatTabbedPane flatTabbedPane = new FlatTabbedPane();
		panelDeviceCommandsResult = new PanelDeviceCommandsResult(tableResults);
		// The commands panel is also handed the tabbed pane it is about to be placed in, so the
		// pane must exist before this call.
		panelSemaphoreCommands = new PanelSemaphoreCommands(semaphore, semaphoreCommands, tableResults, flatTabbedPane);

		// Listeners
		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent e) {
				// Loose focus
				if (panelSelected != null) {
					panelSelected.deselection();
				}
				// Change the selected component
				panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
				// Get focus
				if (panelSelected != null) {
					panelSelected.selection();
				}
			}
		});

		flatTabbedPane.allowTitleChange(false);
		flatTabbedPane.addTab(Shared.getMessage("Actions"), panelSemaphoreCommands);
		flatTabbedPane.addTab(Shared.getMessage("Results"), panelDeviceCommandsResult);

		// APPEARANCE
		setLayout(new BorderLayout());
		add(flatTabbedPane, BorderLayout.CENTER);
		// Records the tab visible once both are added, so the first tab change has a panel to
		// deselect.
		panelSelected = (FlatPanel) flatTabbedPane.getSelectedComponent();
	}

	/**
	 * Runs reload() on the commands and results panels.
	 */
	public void reload() {

		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.reload();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.reload();
		}
	}

	/**
	 * Gives rights to panelSemaphoreCommands and panelDeviceCommandsResult,
	 * enables actions on Semaphore.
	 */
	public void grants() {

		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.grants();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.grants();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.ArticPanel#help()
	 */
	public void help() {
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.help();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.help();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.ArticPanel#timer()
	 */
	public void timer() {
		// WindowSemaphore.timer() calls this; both child panels get the tick whether or not their
		// tab is showing.
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.timer();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.timer();
		}
	}

	/**
	 * Prints results.
	 */
	public void print() {
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.print();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.print();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.ArticPanel#edit(boolean)
	 */
	public void edit(boolean value) {
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.edit(value);
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.edit(value);
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.ArticPanel#selection()
	 */
	public void selection() {
		// Both child panels are notified whichever tab is showing, unlike the listener above,
		// which switches one tab at a time.
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.selection();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.selection();
		}
	}

	/*
	 *  (non-Javadoc)
	 * @see art.client.GUI.components.ArticPanel#deselection()
	 */
	public void deselection() {
		if (panelSemaphoreCommands != null) {
			panelSemaphoreCommands.deselection();
		}
		if (panelDeviceCommandsResult != null) {
			panelDeviceCommandsResult.deselection();
		}
	}
}
