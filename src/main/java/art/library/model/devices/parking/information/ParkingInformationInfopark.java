package art.library.model.devices.parking.information;

/**
 * An Infopark parking: its spaces and the thresholds of its states.
 */
public class ParkingInformationInfopark {

    /**
     * Total spaces; the two thresholds divide the states.
     */
    public int spaces;
    public int thresholdOccupied;
    public int thresholdSpaces;
    /** Seconds after which the last data is out of date. */
    public int expirationTime;

    public ParkingInformationInfopark() {
    }
}
