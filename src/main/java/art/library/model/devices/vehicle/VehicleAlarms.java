package art.library.model.devices.vehicle;

import art.library.model.devices.DeviceAlarms;

/**
 * Declares no fields of its own, so a vehicle's alarms are those of DeviceAlarms.
 */
public class VehicleAlarms extends DeviceAlarms {

    public VehicleAlarms() {
    }
}
