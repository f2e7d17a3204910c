package art.library.model.devices.parking;

import art.library.model.devices.DeviceStatus;
import art.library.model.devices.parking.status.ParkingStatusEtdCustomsLpr;
import art.library.model.devices.parking.status.ParkingStatusInfopark;

/**
 * Occupation of a parking; the part of its type is set.
 */
public class ParkingStatus extends DeviceStatus {

    /**
     * Both parts start null; read only the one that matches the parking's type.
     */
    public ParkingStatusEtdCustomsLpr etdCustomsLpr;
    public ParkingStatusInfopark infopark;

    public ParkingStatus() {
    }
}
