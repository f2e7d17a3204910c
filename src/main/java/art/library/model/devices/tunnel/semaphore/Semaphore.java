package art.library.model.devices.tunnel.semaphore;

import art.library.model.devices.Device;

public class Semaphore extends Device {

    public Semaphore() {
        super();
    }

    @Override
    public SemaphoreInformation getDeviceInformation() {
        return (SemaphoreInformation) information;
    }

    @Override
    public SemaphoreConfiguration getDeviceConfiguration() {
        return (SemaphoreConfiguration) configuration;
    }

    @Override
    public SemaphoreStatus getDeviceStatus() {
        return (SemaphoreStatus) status;
    }

    /**
     * Commands carry this semaphore's identifier. Their state stays 0, meaning no change, until it
     * is set.
     */
    @Override
    public SemaphoreCommands getDeviceCommandsEmpty() {
        SemaphoreCommands commands = new SemaphoreCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
