package art.client.GUI.components.window.scheduler;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Button action that creates a new weekly schedule.
 */
class PanelSchedulerClosure6 implements ActionListener {
	final PanelScheduler scheduler;

	PanelSchedulerClosure6(PanelScheduler local) {
		this.scheduler = local;
	}

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.scheduler.scheduleTaskManager.createNewWeeklySchedule();
	}
}
