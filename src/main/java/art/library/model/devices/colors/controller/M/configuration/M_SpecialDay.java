package art.library.model.devices.colors.controller.M.configuration;

import java.util.Calendar;

/**
 * A special day of every year (day, month 1 to 12) run as the given weekday (1 Monday to 7
 * Sunday).
 */
public class M_SpecialDay {

    public int day;
    public int month;
    public int weekday;

    public M_SpecialDay() {
    }

    /**
     * Midnight of the day in the current year.
     */
    public long getTimestamp() {
        Calendar calendar = Calendar.getInstance();
        // Without clear(), the hour, minutes and milliseconds of the current time would stay in
        // the result. The result is in the default time zone.
        calendar.clear();
        // Calendar months start at 0, hence month - 1. A lenient Calendar rolls an impossible
        // date, such as day 30 of month 2, into the next month.
        calendar.set(Calendar.getInstance().get(Calendar.YEAR), month - 1, day);
        return calendar.getTimeInMillis();
    }
}
