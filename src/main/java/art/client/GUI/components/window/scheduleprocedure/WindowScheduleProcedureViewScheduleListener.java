/*
 * Handles events from the schedule component in the schedule procedure view, and only selecting
 * one task opens anything. Selection walks the view's lAllScheduled list, collects every scheduled
 * task whose folder and name match the selected task, and passes them with the task's begin date
 * to addTabSchedule.
 */
package art.client.GUI.components.window.scheduleprocedure;

import art.library.gui.flat.schedule.ScheduleListener;
import art.library.gui.flat.schedule.ScheduleTask;
import art.library.model.transactions.scheduler.ScheduledTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Iterator;

class WindowScheduleProcedureViewScheduleListener extends ScheduleListener {
    final WindowScheduleProcedureView view;

    WindowScheduleProcedureViewScheduleListener(WindowScheduleProcedureView view) {
        this.view = view;
    }

    @Override
    public void visibleDates(long timestampBegin, long timestampEnd) {
    }

    @Override
    public void scheduleTaskSelected() {
    }

    @Override
    public void scheduleTaskRemoved(ScheduleTask scheduleTask) {
    }

    @Override
    public void scheduleTaskCleared() {
    }

    @Override
    public void scheduleTaskSelected(ScheduleTask scheduleTask) {
        // Moves keyboard focus to the view's root pane before the matching tasks are gathered.
        this.view.getRootPane().requestFocus();
        ArrayList<ScheduledTask> lScheduledTask = new ArrayList<ScheduledTask>();
        Iterator<ScheduledTask> iterator = this.view.lAllScheduled.iterator();
        while (iterator.hasNext()) {
            ScheduledTask scheduledTask = iterator.next();
            // Only the part of the task name before the first semicolon is compared, so a task
            // named "Backup;2" matches a scheduled task named "Backup". The contains check keeps
            // equal entries from being added twice.
            if (scheduledTask.folder.equals(scheduleTask.folder) && scheduledTask.name.equals(scheduleTask.name.split(";", 0)[0]) && !lScheduledTask.contains(scheduledTask)) {
                lScheduledTask.add(scheduledTask);
            }
        }
        Calendar calendarDaySelected = Calendar.getInstance();
        calendarDaySelected.setTimeInMillis(scheduleTask.getTimestampBegin());
        // With no match, no tab is opened.
        if (lScheduledTask.size() > 0) {
            this.view.addTabSchedule(lScheduledTask, calendarDaySelected);
        }
    }

    @Override
    public void scheduleTaskChanged(ScheduleTask scheduleTask) {
        // 900000 ms is 15 minutes, so the check asks whether the task spans at least a quarter of
        // an hour.
        if (scheduleTask != null && scheduleTask.calendarEnd.getTimeInMillis() - scheduleTask.calendarBegin.getTimeInMillis() >= 900000) {
        }
    }

    @Override
    public void scheduleTaskAdded(ScheduleTask scheduleTask) {
        if (scheduleTask.calendarEnd.getTimeInMillis() - scheduleTask.calendarBegin.getTimeInMillis() >= 900000) {
        }
    }
}
