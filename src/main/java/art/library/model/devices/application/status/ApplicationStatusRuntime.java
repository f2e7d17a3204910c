package art.library.model.devices.application.status;

/**
 * Runtime of the application's JVM at timestamp (start and up time in milliseconds).
 */
public class ApplicationStatusRuntime {

    public long timestamp;
    public long startTime;
    public long upTime;
    public String osName;
    public String osVersion;
    public String osArch;
    public String userTimeZone;
    public String javaVmSpecificationVersion;
    public String userCountry;
    public String userLanguage;
    public String userRuntimeVersion;
    /**
     * Names and versions are kept as text as read, with no parsing or checking here.
     */
    public String userClassVersion;

    public ApplicationStatusRuntime() {
    }
}
