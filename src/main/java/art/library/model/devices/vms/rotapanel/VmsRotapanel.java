package art.library.model.devices.vms.rotapanel;

import art.library.model.devices.Device;

/**
 * A rotating prism sign (rotapanel) with three faces, a light, and tests, that can turn by itself
 * at an interval or at an hour of the day.
 */
public class VmsRotapanel extends Device {

    public VmsRotapanel() {
        super();
    }

    @Override
    public VmsRotapanelInformation getDeviceInformation() {
        // This and the casts below throw ClassCastException unless the inherited information,
        // configuration and status fields hold the rotapanel types.
        return (VmsRotapanelInformation) information;
    }

    @Override
    public VmsRotapanelConfiguration getDeviceConfiguration() {
        return (VmsRotapanelConfiguration) configuration;
    }

    @Override
    public VmsRotapanelStatus getDeviceStatus() {
        return (VmsRotapanelStatus) status;
    }

    /** New, empty commands addressed to this device (its server finds the device by them). */
    @Override
    public VmsRotapanelCommands getDeviceCommandsEmpty() {
        VmsRotapanelCommands commands = new VmsRotapanelCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
