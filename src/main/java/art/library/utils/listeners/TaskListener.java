package art.library.utils.listeners;

/**
 * Told about the progress of a task (for instance a login).
 */
public abstract class TaskListener {

    /**
     * This is the only state, so every status call reports completion.
     */
    public enum Status {
        COMPLETED
    }

    /**
     * @param status the task's state
     * @param value  progress in percent
     */
    public abstract void status(Status status, int value);
}
