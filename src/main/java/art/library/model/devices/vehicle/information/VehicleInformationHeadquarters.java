package art.library.model.devices.vehicle.information;

/**
 * A headquarters of a fleet: a circle (radius in metres) around its position.
 */
public class VehicleInformationHeadquarters {

    public double latitude;
    public double longitude;
    /**
     * Zero by default, so an unset radius shrinks the circle to a single point.
     */
    public double radius;

    public VehicleInformationHeadquarters() {
    }
}
