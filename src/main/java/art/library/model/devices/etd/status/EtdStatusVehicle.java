package art.library.model.devices.etd.status;

/**
 * A vehicle as a traffic detector saw it pass.
 */
public class EtdStatusVehicle {

    public int lane;
    /** km/h. */
    public double speed;
    /** Metres. */
    public double length;
    /** Number of axles, 0 when unknown. */
    public int axles;
    public long timestamp;

    public EtdStatusVehicle() {
    }

    /**
     * Kind of vehicle by its axles: two axles make a light vehicle, more a heavy one.
     */
    public String getAxlesDescription() {
        // Zero or negative axles mean unknown. One or two axles count as a light vehicle; three or
        // more count as heavy.
        if (axles <= 0) return "Unknown";
        if (axles <= 2) return "Light vehicle";
        return "Heavy vehicle";
    }
}
