package art.library.model.transactions.scheduler;

import java.util.Calendar;
import java.util.List;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * The runs of a scheduled procedure: weekly periods counted from Monday 00:00 across week ends.
 */
class ScheduledProcedureTest {

    /** Local time of a day of December 2026 (Monday is the 7th and the 14th) */
    private static long at(int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear drops the seconds and milliseconds of the present time, so the times compared are
        // exact.
        calendar.clear();
        calendar.set(2026, Calendar.DECEMBER, day, hour, minute);
        return calendar.getTimeInMillis();
    }

    /** Mondays and Thursdays from 09:00 to 10:00 */
    private static ScheduledProcedure weekly() {
        ScheduledProcedure procedure = new ScheduledProcedure();
        procedure.intervalMode = ScheduledProcedure.INTERVAL_WEEKLY;
        // Minutes from Monday 00:00: 9 * 60 = 540 to 600.
        procedure.lperiod.add(new ScheduledPeriod(9 * 60, 10 * 60));
        // Thursday is 3 * 1440 + 540 = 4860 minutes from Monday 00:00.
        procedure.lperiod.add(new ScheduledPeriod(3 * 24 * 60 + 9 * 60, 3 * 24 * 60 + 10 * 60));
        return procedure;
    }

    @Test
    void weeklyRunsFollowTheWeekFromMonday() {
        ScheduledProcedure procedure = weekly();
        // Wednesday noon: Thursday; Thursday 09:30: running since 09:00, next Monday; Sunday night: Monday
        assertEquals(at(10, 9, 0), procedure.getNextRun(at(9, 12, 0)));
        // A run already in progress is returned with its start, 09:00.
        assertEquals(at(10, 9, 0), procedure.getOccurrences(at(10, 9, 30), at(10, 9, 31)).get(0)[0]);
        assertEquals(at(14, 9, 0), procedure.getNextRun(at(10, 9, 30)));
        assertEquals(at(14, 9, 0), procedure.getNextRun(at(13, 23, 0)));
        // The end of a run is exclusive: at 10:00 the Thursday run is no longer found.
        assertTrue(procedure.getOccurrences(at(10, 10, 0), at(10, 10, 1)).isEmpty());

        // The full week from Monday the 7th to Monday the 14th holds exactly the two runs.
        List<long[]> lweek = procedure.getOccurrences(at(7, 0, 0), at(14, 0, 0));
        assertEquals(2, lweek.size());
        assertEquals(at(7, 9, 0), lweek.get(0)[0]);
        assertEquals(at(10, 10, 0), lweek.get(1)[1]);
    }
}
