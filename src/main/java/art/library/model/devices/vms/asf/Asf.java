package art.library.model.devices.vms.asf;

import art.library.model.devices.Device;

/**
 * A lane signal (ASF): a sign that shows one of a few aspects over a lane (off, arrow, cross,
 * right, left, flashing right, flashing left).
 */
public class Asf extends Device {

    public Asf() {
        super();
    }

    /**
     * The casts below are unchecked: a null field gives null, and a field of another class throws
     * ClassCastException.
     */
    @Override
    public AsfInformation getDeviceInformation() {
        return (AsfInformation) information;
    }

    @Override
    public AsfConfiguration getDeviceConfiguration() {
        return (AsfConfiguration) configuration;
    }

    @Override
    public AsfStatus getDeviceStatus() {
        return (AsfStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public AsfCommands getDeviceCommandsEmpty() {
        AsfCommands commands = new AsfCommands();
        // Every other command field keeps its default, which sends nothing.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
