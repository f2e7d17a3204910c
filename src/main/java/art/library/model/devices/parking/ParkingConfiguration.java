package art.library.model.devices.parking;

import art.library.model.devices.DeviceConfiguration;

/**
 * Adds no fields to the device configuration.
 */
public class ParkingConfiguration extends DeviceConfiguration {

    public ParkingConfiguration() {
    }
}
