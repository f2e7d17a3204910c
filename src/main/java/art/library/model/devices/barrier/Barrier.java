package art.library.model.devices.barrier;

import art.library.model.devices.Device;

public class Barrier extends Device {

    public Barrier() {
        super();
    }

    @Override
    public BarrierInformation getDeviceInformation() {
        return (BarrierInformation) information;
    }

    @Override
    public BarrierConfiguration getDeviceConfiguration() {
        return (BarrierConfiguration) configuration;
    }

    @Override
    public BarrierStatus getDeviceStatus() {
        return (BarrierStatus) status;
    }

    @Override
    public BarrierCommands getDeviceCommandsEmpty() {
        BarrierCommands commands = new BarrierCommands();
        // The empty commands name this device and leave position and lock at 0, which is no
        // command.
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
