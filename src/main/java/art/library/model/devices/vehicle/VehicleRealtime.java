package art.library.model.devices.vehicle;

import art.library.model.devices.DeviceRealtime;

/**
 * Latest position of a vehicle, polled faster than its status.
 */
public class VehicleRealtime extends DeviceRealtime {

    /**
     * Null until a position is set, so readers must check it before use.
     */
    public VehiclePosition position;

    public VehicleRealtime() {
    }
}
