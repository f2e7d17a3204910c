package art.library.model.devices.parking.status;

/**
 * An LPR camera at an input or output of a parking, with the time of its last detection.
 */
public class ParkingStatusLpr {

    /** Identifier of the camera. */
    public String lpr;
    /**
     * 0 on a new instance, before any detection.
     */
    public long lastDetection;

    public ParkingStatusLpr() {
    }
}
