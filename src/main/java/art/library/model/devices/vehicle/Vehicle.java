package art.library.model.devices.vehicle;

import art.library.model.devices.Device;
import art.library.model.devices.DeviceInformationCoordinates;

/**
 * A fleet vehicle. It is drawn where it last reported to be: the realtime position, else the
 * status position, else the location in its information.
 */
public class Vehicle extends Device {

    public Vehicle() {
        super();
    }

    @Override
    public VehicleInformation getDeviceInformation() {
        return (VehicleInformation) information;
    }

    @Override
    public VehicleStatus getDeviceStatus() {
        return (VehicleStatus) status;
    }

    @Override
    public VehicleAlarms getDeviceAlarms() {
        return (VehicleAlarms) alarms;
    }

    @Override
    public VehicleRealtime getDeviceRealtime() {
        return (VehicleRealtime) realtime;
    }

    /**
     * Latest position known: realtime first, then status; null when the vehicle sent none.
     */
    private VehiclePosition getPosition() {
        // A realtime object without a position falls through to status, whose position may still
        // be null.
        if (realtime instanceof VehicleRealtime && ((VehicleRealtime) realtime).position != null) {
            return ((VehicleRealtime) realtime).position;
        }
        if (status instanceof VehicleStatus) return ((VehicleStatus) status).position;
        return null;
    }

    @Override
    public DeviceInformationCoordinates getLocationCoordinates() {
        // Both overloads keep the zoom of the stored location and put in the latest reported
        // position.
        return atPosition(super.getLocationCoordinates());
    }

    @Override
    public DeviceInformationCoordinates getLocationCoordinates(int zoom) {
        return atPosition(super.getLocationCoordinates(zoom));
    }

    private DeviceInformationCoordinates atPosition(DeviceInformationCoordinates coordinates) {
        VehiclePosition position = getPosition();
        // With no position reported, the stored location is used as it is.
        if (position == null) return coordinates;
        // Builds a new object, so the stored coordinates are left unchanged.
        DeviceInformationCoordinates result = new DeviceInformationCoordinates();
        result.zoom = coordinates.zoom;
        result.latitude = position.latitude;
        result.longitude = position.longitude;
        return result;
    }
}
