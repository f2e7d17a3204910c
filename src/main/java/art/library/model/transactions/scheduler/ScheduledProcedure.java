package art.library.model.transactions.scheduler;

import art.library.model.transactions.tutor.Procedure;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A procedure to run and when: once at specificTimestamp (interval mode 1), or every week in the
 * periods of lperiod (interval mode 3). Each run is an occurrence, from its begin to its end,
 * during which the procedure is offered to the operators.
 */
public class ScheduledProcedure {

    /** Runs once, at specificTimestamp */
    public static final int INTERVAL_SPECIFIC = 1;
    /** Runs every week, in the periods of lperiod */
    public static final int INTERVAL_WEEKLY = 3;
    /** How long the run at a specific time lasts: 15 minutes */
    public static final long DURATION_SPECIFIC = 15 * 60000L;

    private static final int MINUTES_DAY = 24 * 60;

    public Procedure procedure;
    public long specificTimestamp;
    public int intervalMode = INTERVAL_SPECIFIC;
    public List<ScheduledPeriod> lperiod = new ArrayList<>();

    public ScheduledProcedure() {
    }

    /**
     * The occurrences (begin and end timestamps) that overlap the range [from, to), in order.
     */
    public List<long[]> getOccurrences(long from, long to) {
        List<long[]> result = new ArrayList<>();
        if (intervalMode == INTERVAL_SPECIFIC) {
            // A fixed 15-minute run, kept even when only part of it falls within the range.
            long end = specificTimestamp + DURATION_SPECIFIC;
            // A specificTimestamp of 0 means no time is set, so there is no occurrence.
            if (specificTimestamp > 0 && specificTimestamp < to && end > from) {
                result.add(new long[] { specificTimestamp, end });
            }
        } else if (intervalMode == INTERVAL_WEEKLY) {
            // From the Monday of the week before from: a period may end after its week does.
            Calendar week = Calendar.getInstance();
            week.setTimeInMillis(from);
            // Midnight in the default time zone; stepping by days keeps local times across
            // daylight saving changes.
            week.set(Calendar.HOUR_OF_DAY, 0);
            week.set(Calendar.MINUTE, 0);
            week.set(Calendar.SECOND, 0);
            week.set(Calendar.MILLISECOND, 0);
            // (DAY_OF_WEEK + 5) % 7 counts the days since Monday (Sunday 1 gives 6, Monday 2 gives
            // 0), and the extra -7 goes back one more week.
            week.add(Calendar.DAY_OF_MONTH, -((week.get(Calendar.DAY_OF_WEEK) + 5) % 7) - 7);
            while (week.getTimeInMillis() < to) {
                for (ScheduledPeriod period : lperiod) {
                    long begin = at(week, period.minuteBegin);
                    long end = at(week, period.minuteEnd);
                    // end > begin drops empty or inverted periods.
                    if (begin < to && end > from && end > begin) {
                        result.add(new long[] { begin, end });
                    }
                }
                week.add(Calendar.DAY_OF_MONTH, 7);
            }
            // Periods are collected week by week in list order, so they are sorted by begin.
            result.sort((a, b) -> Long.compare(a[0], b[0]));
        }
        return result;
    }

    /** Begin of the first occurrence that starts at timestamp or later, or -1 when there is none. */
    public long getNextRun(long timestamp) {
        if (intervalMode == INTERVAL_SPECIFIC) {
            // A time that has already passed gives -1.
            return specificTimestamp > 0 && specificTimestamp >= timestamp ? specificTimestamp : -1;
        }
        // A weekly schedule runs again within a week; 8 days cover the periods of any week.
        for (long[] occurrence : getOccurrences(timestamp, timestamp + 8L * MINUTES_DAY * 60000L)) {
            // Occurrences already running at timestamp began before it and are skipped.
            if (occurrence[0] >= timestamp) {
                return occurrence[0];
            }
        }
        // Also returned for an empty lperiod or an unknown interval mode.
        return -1;
    }

    /** Timestamp of a minute of the week that starts at the calendar's Monday 00:00 */
    private static long at(Calendar monday, int minute) {
        // A clone, so the caller's week calendar is not moved.
        Calendar calendar = (Calendar) monday.clone();
        calendar.add(Calendar.DAY_OF_MONTH, minute / MINUTES_DAY);
        // For example, minute 1950 moves one day ahead, then sets 08:30.
        calendar.set(Calendar.HOUR_OF_DAY, (minute % MINUTES_DAY) / 60);
        // minute % 60 equals the minute within the day, because 1440 is a multiple of 60.
        calendar.set(Calendar.MINUTE, minute % 60);
        return calendar.getTimeInMillis();
    }
}
