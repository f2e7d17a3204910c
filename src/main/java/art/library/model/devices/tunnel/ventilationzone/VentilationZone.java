package art.library.model.devices.tunnel.ventilationzone;

import art.library.model.devices.Device;

public class VentilationZone extends Device {

    public VentilationZone() {
        super();
    }

    @Override
    public VentilationZoneInformation getDeviceInformation() {
        return (VentilationZoneInformation) information;
    }

    @Override
    public VentilationZoneStatus getDeviceStatus() {
        return (VentilationZoneStatus) status;
    }

    /**
     * Fresh commands carry the zone's identifier, with mode 0 (no command) and forcedLevel 0, not
     * -999.
     */
    @Override
    public VentilationZoneCommands getDeviceCommandsEmpty() {
        VentilationZoneCommands commands = new VentilationZoneCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
