package art.library.model.devices.application.status;

/**
 * Operating system of the application's host at timestamp (sizes in bytes, loads from 0 to 1).
 */
public class ApplicationStatusOperatingSystem {

    public long timestamp;
    public long committedVirtualMemorySize;
    public long freePhysicalMemorySize;
    public long freeSwapSpaceSize;
    /**
     * Loads are fractions, so 0.25 means a quarter of the capacity in use.
     */
    public double processCpuLoad;
    public long processCpuTime;
    public double systemCpuLoad;
    public long totalPhysicalMemorySize;
    public long totalSwapSpaceSize;
    public double systemLoadAverage;
    public int availableProcessors;
    public String arch;

    public ApplicationStatusOperatingSystem() {
    }
}
