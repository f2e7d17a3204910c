/*
 * Pushes date picker changes into the schedule selected in the scheduler panel. In specific
 * interval mode the picker's timestamp becomes the task's specificTimestamp. In every case the
 * specific-schedules table is repainted and the save button state is recalculated.
 */
package art.client.GUI.components.window.scheduler;

import art.library.gui.flat.FlatDatePicker;
import art.library.model.transactions.scheduler.ScheduledProcedure;

class PanelSchedulerDatePickerListener extends FlatDatePicker.DatePickerListener {
        final PanelScheduler scheduler;

        @Override
        public void time(long timestamp) {
        }

        @Override
        public void search(long timestamp) {
        }

        @Override
        public void timeChanged(long timestamp) {
            if (this.scheduler.getSelectedSchedule() != null) {
                PanelScheduler.ScheduleMerge schedule = this.scheduler.getSelectedSchedule();
                // Weekly schedules keep their timestamp, but the repaint and save-state refresh
                // below still run for them.
                if (schedule.getIntervalModeInt() == ScheduledProcedure.INTERVAL_SPECIFIC) {
                    schedule.getModelTask().scheduledTask.specificTimestamp = this.scheduler.datePicker.getTimestamp();
                }
                this.scheduler.tableSpecificSchedules.repaint();
                this.scheduler.scheduleTaskManager.setButtonSaveState();
            }
        }

        PanelSchedulerDatePickerListener(PanelScheduler scheduler, FlatDatePicker flatDatePicker) {
            // Binds this inner listener to the given picker as its enclosing instance.
            flatDatePicker.super();
            this.scheduler = scheduler;
        }
    }
