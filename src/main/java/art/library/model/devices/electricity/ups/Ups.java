package art.library.model.devices.electricity.ups;

import art.library.model.devices.Device;

/**
 * A UPS. Each getter casts the inherited part to its UPS type, so a part of any other type throws
 * ClassCastException.
 */
public class Ups extends Device {

    public Ups() {
        super();
    }

    @Override
    public UpsInformation getDeviceInformation() {
        return (UpsInformation) information;
    }

    @Override
    public UpsConfiguration getDeviceConfiguration() {
        return (UpsConfiguration) configuration;
    }

    @Override
    public UpsStatus getDeviceStatus() {
        return (UpsStatus) status;
    }

    @Override
    public UpsRealtime getDeviceRealtime() {
        return (UpsRealtime) realtime;
    }

    @Override
    public UpsCommands getDeviceCommandsEmpty() {
        return new UpsCommands();
    }
}
