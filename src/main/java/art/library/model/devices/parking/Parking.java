package art.library.model.devices.parking;

import art.library.model.devices.Device;

/**
 * Getters cast the inherited fields; another class there throws ClassCastException.
 */
public class Parking extends Device {

    public Parking() {
        super();
    }

    @Override
    public ParkingInformation getDeviceInformation() {
        return (ParkingInformation) information;
    }

    @Override
    public ParkingConfiguration getDeviceConfiguration() {
        return (ParkingConfiguration) configuration;
    }

    @Override
    public ParkingStatus getDeviceStatus() {
        return (ParkingStatus) status;
    }

    @Override
    public ParkingCommands getDeviceCommandsEmpty() {
        // Stamps this parking's identifier on the new commands; both counts start at -1.
        ParkingCommands commands = new ParkingCommands();
        commands.deviceIdentifier = getIdentifier();
        return commands;
    }
}
