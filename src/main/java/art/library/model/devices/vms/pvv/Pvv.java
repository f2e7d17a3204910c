package art.library.model.devices.vms.pvv;

import art.library.model.devices.Device;

/**
 * A speed limit sign (PVV): shows a speed inside a circle, with flashes, and can group other pvvs
 * that it synchronises.
 */
public class Pvv extends Device {

    public Pvv() {
        super();
    }

    @Override
    public PvvInformation getDeviceInformation() {
        // The casts below are unchecked: a null field gives null, and another class throws
        // ClassCastException.
        return (PvvInformation) information;
    }

    @Override
    public PvvConfiguration getDeviceConfiguration() {
        return (PvvConfiguration) configuration;
    }

    @Override
    public PvvStatus getDeviceStatus() {
        return (PvvStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public PvvCommands getDeviceCommandsEmpty() {
        PvvCommands commands = new PvvCommands();
        // Other fields keep their defaults: no message, priority 0, and no turnOff, reset or
        // liberate.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
