package art.library.model.devices.application;

import art.library.model.devices.Device;

/**
 * A server application of the system (transactions, GIS, reports, each device server), shown as a
 * device: its information says where it listens and its status how the process runs.
 */
public class Application extends Device {

    public Application() {
        super();
    }

    @Override
    public ApplicationInformation getDeviceInformation() {
        // Throws ClassCastException when information is not an ApplicationInformation; null is
        // returned as null.
        return (ApplicationInformation) information;
    }

    @Override
    public ApplicationStatus getDeviceStatus() {
        return (ApplicationStatus) status;
    }
}
