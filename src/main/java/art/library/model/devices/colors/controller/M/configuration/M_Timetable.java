package art.library.model.devices.colors.controller.M.configuration;

/**
 * A change of plan of the timetable: from the time of day (hour, minute) of the weekday (1 Monday
 * to 7 Sunday) the subcontroller runs the plan, until the next change.
 */
public class M_Timetable {

    public int weekday;
    public int hour;
    public int minute;
    public int plan;

    public M_Timetable() {
    }

    /**
     * Minutes from the start of the week (Monday 00:00) to the change.
     */
    public int getMinutesOfWeek() {
        // Monday 00:00 is 0. For example, Tuesday 08:30 gives (24 + 8) * 60 + 30 = 1950, and
        // Sunday 23:59 gives 10079.
        return ((weekday - 1) * 24 + hour) * 60 + minute;
    }
}
