package art.library.model.devices;

/**
 * Location of a device on the map at one zoom: the point, and the point where its symbol is drawn
 * when moved away from it (0, 0 when not moved).
 */
public class DeviceInformationCoordinates {

    public int zoom;
    public double latitude;
    public double longitude;
    public double latitudeOffset;
    public double longitudeOffset;

    public DeviceInformationCoordinates() {
    }

    /** The longitude. */
    public double getX() {
        return longitude;
    }

    /** The latitude. */
    public double getY() {
        return latitude;
    }
}
