package art.client.GUI.listener;

/**
 * Record listener: told which record was chosen in a list (null when none).
 */
public abstract class RecordListener {

    /**
     * Implementations must accept null: no record chosen.
     */
    public abstract void record(Object record);
}
