package art.library.gui.flat.listeners;

/**
 * Told about a FlatCalendarYear: the day clicked, as the millisecond timestamp of its start.
 */
public abstract class FlatCalendarListener {

    /**
     * The timestamp is in milliseconds, at the start of the day clicked.
     */
    public abstract void selected(long timestamp);
}
