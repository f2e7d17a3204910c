package art.library.model.devices.sos;

import art.library.model.devices.Device;

/**
 * An SOS post as a device. Its information, status and commands must hold the Sos* subtypes, or
 * the getters' casts throw ClassCastException.
 */
public class Sos extends Device {

    public Sos() {
        super();
    }

    @Override
    public SosInformation getDeviceInformation() {
        return (SosInformation) information;
    }

    @Override
    public SosStatus getDeviceStatus() {
        return (SosStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public SosCommands getDeviceCommandsEmpty() {
        SosCommands commands = new SosCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
