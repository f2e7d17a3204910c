package art.library.gui.flat.schedule;

import java.util.Calendar;

/**
 * A task drawn on a PanelSchedule, from calendarBegin to calendarEnd, with the caller's data.
 */
public class ScheduleTask {

    /**
     * PanelSchedule moves and resizes a task by setting these calendars in place, so callers see
     * the changes on the same objects.
     */
    public Calendar calendarBegin = Calendar.getInstance();
    public Calendar calendarEnd = Calendar.getInstance();
    public String name = "";
    public String description = "";
    public String folder = "";
    /** The caller's object behind the task. */
    public Object object;

    /**
     * Nothing checks the order of the two times; they are kept exactly as given.
     */
    public ScheduleTask(long timestampBegin, long timestampEnd) {
        calendarBegin.setTimeInMillis(timestampBegin);
        calendarEnd.setTimeInMillis(timestampEnd);
    }

    public long getTimestampBegin() {
        return calendarBegin.getTimeInMillis();
    }
}
