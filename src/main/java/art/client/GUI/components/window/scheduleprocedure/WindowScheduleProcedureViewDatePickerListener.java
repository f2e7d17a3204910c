/*
 * Connects a date picker's events to the schedule procedure view: a picked time and a changed time
 * both rebuild the weekly tab's schedules, while search events are ignored.
 */
package art.client.GUI.components.window.scheduleprocedure;

import art.library.gui.flat.FlatDatePicker;

class WindowScheduleProcedureViewDatePickerListener extends FlatDatePicker.DatePickerListener {
    final WindowScheduleProcedureView view;

    WindowScheduleProcedureViewDatePickerListener(final WindowScheduleProcedureView view, final FlatDatePicker datePicker) {
        // datePicker.super() makes the given picker the enclosing instance of this inner listener
        // class.
        datePicker.super();
        this.view = view;
    }

    @Override
    public void time(final long timestamp) {
        this.view.setWeeklyTabSchedules();
    }

    @Override
    public void search(final long timestamp) {
    }

    @Override
    public void timeChanged(final long timestamp) {
        this.view.setWeeklyTabSchedules();
    }
}
