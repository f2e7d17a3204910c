package art.library.model.devices.vms.general;

import art.library.model.devices.Device;

/**
 * A variable message sign: a matrix of dots (or a fixed layout of text lines and pictograms) that
 * shows a sequence of messages composed on a board.
 */
public class VmsGeneral extends Device {

    /** Priority of a message that locks the sign ("Maximum (lock)"). */
    private static final int PRIORITY_LOCK = 256;

    public VmsGeneral() {
        super();
    }

    /**
     * The casts below are unchecked: a null field gives null, and one of another class throws
     * ClassCastException.
     */
    @Override
    public VmsGeneralInformation getDeviceInformation() {
        return (VmsGeneralInformation) information;
    }

    @Override
    public VmsGeneralStatus getDeviceStatus() {
        return (VmsGeneralStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public VmsGeneralCommands getDeviceCommandsEmpty() {
        VmsGeneralCommands commands = new VmsGeneralCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }

    /** True when the sign shows a message with the locking priority. */
    public boolean isBlocked() {
        VmsGeneralStatus status = getDeviceStatus();
        // A leftover priority with no messages does not block; any priority of 256 or more, e.g.
        // 512, does.
        return status != null && status.hasMessages() && status.priority >= PRIORITY_LOCK;
    }
}
