/*
 * A date picker for the schedule procedure view whose today action sets the calendar to the
 * current moment, switches the picker to week mode and reloads the view's flatDatePicker.
 */
package art.client.GUI.components.window.scheduleprocedure;

import art.library.gui.flat.FlatDatePicker;

import java.util.Calendar;
import java.util.Date;

class WindowScheduleProcedureViewDatePicker extends FlatDatePicker {
    final WindowScheduleProcedureView view;

    WindowScheduleProcedureViewDatePicker(WindowScheduleProcedureView view, byte type, int style, boolean visibleTime, boolean visibleDate) {
        super(type, style, visibleTime, visibleDate);
        this.view = view;
    }

    @Override
    protected void todayDate() {
        this.calendar.setTime(new Date());
        // With the time hidden, the date moves to the Monday of the current week at 00:00.
        if (!this.visibleTime) {
            // The Monday chosen depends on the calendar's first day of week, so on a Sunday with a
            // Sunday-first locale the date moves forward to the next day.
            this.calendar.set(Calendar.DAY_OF_WEEK, Calendar.MONDAY);
            this.calendar.set(Calendar.HOUR_OF_DAY, 0);
            this.calendar.set(Calendar.MINUTE, 0);
        }
        this.setType(TYPE_WEEK);
        this.view.flatDatePicker.reload();
    }
}
