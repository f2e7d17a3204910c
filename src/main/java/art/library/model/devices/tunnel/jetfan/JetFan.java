package art.library.model.devices.tunnel.jetfan;

import art.library.model.devices.Device;

public class JetFan extends Device {

    public JetFan() {
        super();
    }

    @Override
    public JetFanInformation getDeviceInformation() {
        return (JetFanInformation) information;
    }

    @Override
    public JetFanStatus getDeviceStatus() {
        return (JetFanStatus) status;
    }

    /**
     * Commands carry the fan's identifier, so the receiver knows which fan to drive.
     */
    @Override
    public JetFanCommands getDeviceCommandsEmpty() {
        JetFanCommands commands = new JetFanCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
