/*
 * Opens the task popup menu just below the task button, after first refreshing the save button
 * from the manager's pending-change state.
 */
package art.client.GUI.components.window.scheduler;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

class PanelSchedulerTaskPopupAction implements ActionListener {
	final PanelScheduler scheduler;

	@Override
	public void actionPerformed(ActionEvent evt) {
		this.scheduler.buttonSave.setEnabled(this.scheduler.scheduleTaskManager.userHasPendingChanges());
		// Converts a point from the button's coordinate space into the panel's. The menu is then
		// shown lower by the button's height, so it opens under the button.
		Point pointSchedule = SwingUtilities.convertPoint(this.scheduler.buttonTask, 0,
				this.scheduler.buttonTask.getY(), this.scheduler);
		this.scheduler.popTask.show(this.scheduler, pointSchedule.x,
				pointSchedule.y + this.scheduler.buttonTask.getHeight());
	}

	PanelSchedulerTaskPopupAction(PanelScheduler scheduler) {
		this.scheduler = scheduler;
	}
}
