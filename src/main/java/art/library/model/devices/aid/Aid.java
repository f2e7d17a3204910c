package art.library.model.devices.aid;

import art.library.model.devices.Device;

public class Aid extends Device {

    public Aid() {
        super();
    }

    @Override
    public AidInformation getDeviceInformation() {
        // Throws ClassCastException when information is not an AidInformation; a null passes as
        // null.
        return (AidInformation) information;
    }

    @Override
    public AidStatus getDeviceStatus() {
        return (AidStatus) status;
    }

    @Override
    public AidCommands getDeviceCommandsEmpty() {
        AidCommands commands = new AidCommands();
        // The empty commands already name this device, so DeviceMacro can match them by
        // identifier.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
