/*
 * Clears the schedule folder tree's selection when the user switches to a tab that does not match
 * the selected schedule's interval mode. Tab 0 pairs with specific schedules and tab 1 with weekly
 * ones, and nothing happens when no schedule is selected.
 */
package art.client.GUI.components.window.scheduler;

import art.library.gui.flat.FlatTabbedPane;
import art.library.model.transactions.scheduler.ScheduledProcedure;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

class PanelSchedulerTabChangeListener implements ChangeListener {
	final PanelScheduler scheduler;

	@Override
	public void stateChanged(ChangeEvent e) {
		if (this.scheduler.getSelectedSchedule() == null) {
			return;
		}
		// The event source must be a FlatTabbedPane.
		FlatTabbedPane tabbedPane = (FlatTabbedPane) e.getSource();
		int interval_mode = this.scheduler.getSelectedSchedule().getIntervalModeInt();
		if (tabbedPane.getSelectedIndex() == 0 && interval_mode != ScheduledProcedure.INTERVAL_SPECIFIC) {
			this.scheduler.panelTreeScheduleTaskFolders.tree.clearSelection();
		} else if (tabbedPane.getSelectedIndex() == 1 && interval_mode != ScheduledProcedure.INTERVAL_WEEKLY) {
			this.scheduler.panelTreeScheduleTaskFolders.tree.clearSelection();
		}
	}

	PanelSchedulerTabChangeListener(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
