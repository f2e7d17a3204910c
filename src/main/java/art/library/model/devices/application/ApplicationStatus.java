package art.library.model.devices.application;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.application.status.ApplicationStatusMemory;
import art.library.model.devices.application.status.ApplicationStatusOperatingSystem;
import art.library.model.devices.application.status.ApplicationStatusRuntime;
import art.library.model.devices.application.status.ApplicationStatusThread;

/**
 * Status of a server application's process.
 */
public class ApplicationStatus extends DeviceStatus {

    /**
     * All four parts are null after construction, and each has its own timestamp, so they may be
     * read at different times.
     */
    public ApplicationStatusMemory memory;
    public ApplicationStatusThread thread;
    public ApplicationStatusRuntime runtime;
    public ApplicationStatusOperatingSystem system;

    public ApplicationStatus() {
    }
}
