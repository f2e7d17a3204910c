package art.client.GUI.listener;

/**
 * Filter listener: told when a filter changes or is applied, with the object that changed (or
 * null to show everything again).
 */
public abstract class FilterListener {

    /**
     * Implementations must accept null, which clears the filter.
     */
    public abstract void filter(Object object);
}
