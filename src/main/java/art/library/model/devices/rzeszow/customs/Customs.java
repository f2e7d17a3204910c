package art.library.model.devices.rzeszow.customs;

import art.library.model.devices.Device;

/**
 * Getters cast the inherited fields; another class there throws ClassCastException.
 */
public class Customs extends Device {

    public Customs() {
        super();
    }

    @Override
    public CustomsInformation getDeviceInformation() {
        return (CustomsInformation) information;
    }

    @Override
    public CustomsConfiguration getDeviceConfiguration() {
        return (CustomsConfiguration) configuration;
    }

    @Override
    public CustomsStatus getDeviceStatus() {
        return (CustomsStatus) status;
    }

    @Override
    public CustomsCommands getDeviceCommandsEmpty() {
        // Stamps this terminal's identifier on the new commands; every field starts at -1.
        CustomsCommands commands = new CustomsCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
