package art.library.model.devices.cctv.mura;

import art.library.model.devices.Device;

public class Mura extends Device {

    public Mura() {
        super();
    }

    /**
     * Each getter casts the inherited field; a field of another type throws ClassCastException, a
     * null field gives null.
     */
    @Override
    public MuraInformation getDeviceInformation() {
        return (MuraInformation) information;
    }

    @Override
    public MuraConfiguration getDeviceConfiguration() {
        return (MuraConfiguration) configuration;
    }

    @Override
    public MuraStatus getDeviceStatus() {
        return (MuraStatus) status;
    }

    @Override
    public MuraAlarms getDeviceAlarms() {
        return (MuraAlarms) alarms;
    }

    @Override
    public MuraRealtime getDeviceRealtime() {
        return (MuraRealtime) realtime;
    }

    /**
     * A new, empty command object on every call.
     */
    @Override
    public MuraCommands getDeviceCommandsEmpty() {
        return new MuraCommands();
    }
}
