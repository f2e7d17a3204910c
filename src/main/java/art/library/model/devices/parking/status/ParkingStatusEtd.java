package art.library.model.devices.parking.status;

/**
 * A traffic detector at an input or output of a parking, with the time of its last detection.
 */
public class ParkingStatusEtd {

    /** Identifier of the detector. */
    public String etd;
    /**
     * 0 on a new instance, before any detection.
     */
    public long lastDetection;

    public ParkingStatusEtd() {
    }
}
