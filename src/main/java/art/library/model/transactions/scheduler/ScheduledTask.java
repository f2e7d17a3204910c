package art.library.model.transactions.scheduler;

/**
 * A scheduled task, kept by the transactions server by name in a folder; scheduledTask says what
 * runs and when.
 */
public class ScheduledTask {

    public String name;
    public String folder;
    public String description;
    /**
     * Starts as an empty ScheduledProcedure, so a new task already has one to fill in.
     */
    public ScheduledProcedure scheduledTask = new ScheduledProcedure();

    public ScheduledTask() {
    }
}
