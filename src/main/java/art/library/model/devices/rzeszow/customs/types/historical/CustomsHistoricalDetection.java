package art.library.model.devices.rzeszow.customs.types.historical;

/**
 * A past detection of a plate in a customs terminal: a plain LPR detection, or one that came
 * with a ticket, an access to the border or a call on a sign (the part set).
 */
public class CustomsHistoricalDetection {

    public String plate;
    public long timestamp;
    /** Identifier of the device that detected the plate. */
    public String location;
    /**
     * All three null means a plain LPR detection.
     */
    public CustomsHistoricalDetectionTicket ticket;
    public CustomsHistoricalDetectionAccess access;
    public CustomsHistoricalDetectionVms vms;

    public CustomsHistoricalDetection() {
    }
}
