package art.library.model.devices.parking.status;

/**
 * Occupation of an Infopark parking. state: 1 complete, 2 almost complete, 3 spaces.
 */
public class ParkingStatusInfopark {

    /**
     * Same state codes as the parking counted by detectors and LPR cameras.
     */
    public int state;
    public int freeSpaces;
    /** Time of the last data from the parking. */
    public long lastTimestampUpdate;

    public ParkingStatusInfopark() {
    }
}
