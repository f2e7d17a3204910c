package art.library.model.devices.vehicle.status;

/**
 * A bus priority request at a junction: the light controller asked (identifier), the operation
 * (1 activation, 2 cancellation), the demand, the green time given, and the bus's position, speed
 * and direction when it asked.
 */
public class VehicleStatusBusPriority {

    public long timestamp;
    public String lightcontroller;
    /**
     * Only 1 and 2 have a meaning; 0 is the default of an unset request.
     */
    public int operation;
    public int demand;
    public int greenTime;
    public double latitude;
    public double longitude;
    public double direction;
    public double speed;

    public VehicleStatusBusPriority() {
    }
}
