package art.library.gui.flat.schedule;

/**
 * Told about a PanelSchedule: the dates shown, a task selected (or none), changed, added or
 * removed by the user, and the tasks cleared.
 */
public abstract class ScheduleListener {

    /** The schedule shows the days from timestampBegin to timestampEnd. */
    public abstract void visibleDates(long timestampBegin, long timestampEnd);

    /**
     * The user clicked this task, and it is now selected.
     */
    public abstract void scheduleTaskSelected(ScheduleTask scheduleTask);

    /** No task is selected any more. */
    public abstract void scheduleTaskSelected();

    /** The user moved or resized the task. */
    public abstract void scheduleTaskChanged(ScheduleTask scheduleTask);

    /** The user drew a new task. */
    public abstract void scheduleTaskAdded(ScheduleTask scheduleTask);

    /** The user removed the task (Delete key). */
    public abstract void scheduleTaskRemoved(ScheduleTask scheduleTask);

    /**
     * setScheduleTask is replacing the tasks; the new ones are added after this call.
     */
    public abstract void scheduleTaskCleared();
}
