package art.library.model.devices.vehicle;

/**
 * A position sent by a vehicle: where, how accurate (metres), its speed (km/h) and direction
 * (degrees), the seconds since the previous one, and why it was sent (0 time).
 */
public class VehiclePosition {

    /**
     * Every field starts at zero, so an unset position reads as latitude 0, longitude 0.
     */
    public long timestamp;
    public double latitude;
    public double longitude;
    public double accuracy;
    public double speed;
    public double direction;
    public double timeElapsed;
    public int reason;

    public VehiclePosition() {
    }
}
