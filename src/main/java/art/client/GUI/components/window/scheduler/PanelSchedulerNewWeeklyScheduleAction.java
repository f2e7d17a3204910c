/*
 * Button handler that asks the scheduler panel's schedule manager to create a new weekly schedule,
 * leaving all the work to the manager.
 */
package art.client.GUI.components.window.scheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class PanelSchedulerNewWeeklyScheduleAction implements ActionListener {
	final PanelScheduler scheduler;

	PanelSchedulerNewWeeklyScheduleAction(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.scheduler.scheduleTaskManager.createNewWeeklySchedule();
	}
}
