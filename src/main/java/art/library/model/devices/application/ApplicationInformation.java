package art.library.model.devices.application;

import art.library.model.devices.DeviceInformation;

/**
 * Information of a server application: the service it gives (serverServiceName), where it listens
 * (serverAddress/serverPort and the external pair), its heartbeat and the thresholds of its
 * status alarms.
 */
public class ApplicationInformation extends DeviceInformation {

    public int hearbeat;
    /**
     * Warning and error pairs for each measure: thread counts as ints, memory and CPU loads as
     * doubles.
     */
    public int threshold_threads_warning;
    public int threshold_threads_error;
    public double threshold_memory_warning;
    public double threshold_memory_error;
    /**
     * The loads these refer to are given from 0 to 1 in ApplicationStatusOperatingSystem.
     */
    public double threshold_processCpuLoad_warning;
    public double threshold_processCpuLoad_error;
    public double threshold_systemCpuLoad_warning;
    public double threshold_systemCpuLoad_error;

    public ApplicationInformation() {
    }
}
