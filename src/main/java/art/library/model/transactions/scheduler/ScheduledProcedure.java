package art.library.model.transactions.scheduler;

import art.library.model.transactions.tutor.Procedure;

/**
 * A procedure to run, and the specific time it runs at.
 */
public class ScheduledProcedure {

    public Procedure procedure;
    public long specificTimestamp;

    public ScheduledProcedure() {
    }
}
