/*
 * Wraps a ParkingStatusVehicle for table display. Numeric type and barrier-2 access codes become
 * message keys translated through Shared.getMessage, and the parking id is resolved to a device
 * name through the shared model. Other getters return the wrapped fields as they are.
 */
package art.client.GUI.components.devices.window.customs.status.beans;

import art.client.models.Shared;
import art.library.model.devices.parking.Parking;
import art.library.model.devices.parking.status.ParkingStatusVehicle;

public class ParkingStatusVehicleBean {

    /**
     * Public and read on every getter call, so changes to this object show up in the next read.
     */
    public ParkingStatusVehicle vehicle;

    public ParkingStatusVehicleBean(ParkingStatusVehicle vehicle) {
        this.vehicle = vehicle;
    }

    public String getIdentifier() {
        // Joins the long timestamp and the plate as text; for example, timestamp 1000 and plate
        // ABC give 1000ABC.
        return vehicle.timestamp + vehicle.plate;
    }

    public String getType() {
        String type = "";
        // Codes 1 to 5 map to keys; any other code leaves type at its empty initial value before
        // translation.
        switch (vehicle.type) {
            case 1:
                type = "Parking";
                break;
            case 2:
                type = "Allowed";
                break;
            case 3:
                type = "Transit";
                break;
            case 4:
                type = "Border";
                break;
            case 5:
                type = "Terminal";
                break;
        }
        return Shared.getMessage(type);
    }

    public String getPlate() {
        return vehicle.plate;
    }

    public float getLength() {
        return vehicle.length;
    }

    public long getTimestamp() {
        return vehicle.timestamp;
    }

    public String getParkingName() {
        // Assumes any device found under this id is a Parking; if the lookup returns null, the raw
        // parking id is shown instead.
        Parking parking = (Parking) Shared.model.modelDevices.getDevice(vehicle.parking);
        if (parking != null) {
            return parking.toString();
        }
        return vehicle.parking;
    }

    public String getParkingId() {
        return vehicle.parking;
    }

    public long getTimeTiket() {
        // Returns the ticket timestamp of the vehicle.
        return vehicle.ticketTimestamp;
    }

    public long getTimeToLeave() {
        return vehicle.timeToLeave;
    }

    public long getTimeToLeaveReal() {
        return vehicle.timeToLeaveReal;
    }

    public boolean isPriority() {
        return vehicle.priority;
    }

    public long getExitTimestamp() {
        return vehicle.exitTimestamp;
    }

    public long getBarrier1Timestamp() {
        return vehicle.barrier1Timestamp;
    }

    public long getBarrier2Timestamp() {
        return vehicle.barrier2Timestamp;
    }

    public boolean isExitOnTime() {
        return vehicle.exitOnTime;
    }

    public String getBarrier2AccessMethod() {
        String result = "";
        // Codes 1 to 5 map to access-method keys; any other code keeps the empty initial result.
        switch (vehicle.barrier2AccessMethod) {
            case 1:
                result = "ANPR detection";
                break;
            case 2:
                result = "QR readed";
                break;
            case 3:
                result = "PIN keyboard readed";
                break;
            case 4:
                result = "Universal PIN readed";
                break;
            case 5:
                result = "Manually by operator";
                break;
        }
        return Shared.getMessage(result);
    }

    public boolean isAddedManualy() {
        return vehicle.manual;
    }

    public long getLastTimestampChange() {
        return vehicle.lastTimestampChange;
    }
}
