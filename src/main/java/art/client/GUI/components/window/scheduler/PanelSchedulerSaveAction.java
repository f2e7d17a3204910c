/*
 * Saves pending schedule changes through the schedule manager. The save button is then enabled
 * only if the manager still reports pending changes, so it reflects whatever the save left
 * unsaved.
 */
package art.client.GUI.components.window.scheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSchedulerSaveAction implements ActionListener {
	final PanelScheduler scheduler;

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.scheduler.scheduleTaskManager.saveChanges();
		this.scheduler.buttonSave.setEnabled(this.scheduler.scheduleTaskManager.userHasPendingChanges());
	}

	PanelSchedulerSaveAction(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
