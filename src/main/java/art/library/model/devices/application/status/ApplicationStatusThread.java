package art.library.model.devices.application.status;

/**
 * Threads of the application's JVM at timestamp.
 */
public class ApplicationStatusThread {

    /**
     * Time the counts were taken, apart from the other parts' timestamps.
     */
    public long timestamp;
    public long totalStartedThreadCount;
    public int threadCount;
    public int peakThreadCount;
    public int daemonThreadCount;
    public long threadCpuTime;
    public long threadUserTime;

    public ApplicationStatusThread() {
    }
}
