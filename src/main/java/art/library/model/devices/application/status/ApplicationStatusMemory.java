package art.library.model.devices.application.status;

/**
 * Memory of the application's JVM, in bytes, at timestamp.
 */
public class ApplicationStatusMemory {

    /**
     * Time these values were taken, apart from the other parts' timestamps in ApplicationStatus.
     */
    public long timestamp;
    public long heapMemoryUsage_init;
    public long heapMemoryUsage_used;
    public long heapMemoryUsage_committed;
    public long heapMemoryUsage_max;
    public long nonheapMemoryUsage_init;
    public long nonheapMemoryUsage_used;
    public long nonheapMemoryUsage_committed;
    public long nonheapMemoryUsage_max;

    public ApplicationStatusMemory() {
    }
}
