package art.library.model.transactions.scheduler;

/**
 * A period of the week in which a weekly scheduled procedure runs: from minuteBegin to minuteEnd,
 * minutes counted from Monday 00:00 (local time).
 */
public class ScheduledPeriod {

    /**
     * For example, Tuesday 08:30 is 1*1440 + 510 = 1950; minuteEnd may go past 10080 (7*1440) into
     * the next week.
     */
    public int minuteBegin;
    public int minuteEnd;

    public ScheduledPeriod() {
    }

    public ScheduledPeriod(int minuteBegin, int minuteEnd) {
        this.minuteBegin = minuteBegin;
        this.minuteEnd = minuteEnd;
    }
}
