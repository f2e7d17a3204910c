package art.library.model.devices.vehicle;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.vehicle.status.VehicleStatusBusPriority;

/**
 * State of a vehicle: its last position and, for buses, the last priority request at a junction.
 */
public class VehicleStatus extends DeviceStatus {

    public VehiclePosition position;
    /**
     * Both fields start null, and busPriority stays null until a request is recorded.
     */
    public VehicleStatusBusPriority busPriority;

    public VehicleStatus() {
    }
}
