package art.client.GUI.components.window.scheduleprocedure;

import art.library.gui.flat.FlatDatePicker;

import java.util.Date;

/**
 * Date picker whose "today" action also reloads the view's own date picker.
 */
class WindowScheduleProcedureViewDatePicker extends FlatDatePicker {
    final WindowScheduleProcedureView view;

    WindowScheduleProcedureViewDatePicker(WindowScheduleProcedureView view, byte type, int style, boolean visibleTime, boolean visibleDate) {
        super(type, style, visibleTime, visibleDate);
        this.view = view;
    }

    @Override
    protected void todayDate() {
        this.calendar.setTime(new Date());
        // With the time hidden, Calendar field 7 (DAY_OF_WEEK) is set to 2 (MONDAY), and fields 11
        // (HOUR_OF_DAY) and 12 (MINUTE) are set to 0. The date then moves to the Monday of the
        // current week at 00:00.
        if (!this.visibleTime) {
            this.calendar.set(7, 2);
            this.calendar.set(11, 0);
            this.calendar.set(12, 0);
        }
        this.setType((byte) 1);
        this.view.flatDatePicker.reload();
    }
}
