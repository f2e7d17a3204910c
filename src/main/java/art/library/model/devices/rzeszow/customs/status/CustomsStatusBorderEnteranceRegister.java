package art.library.model.devices.rzeszow.customs.status;

/**
 * A vehicle that entered the border. accessType: 1 ANPR, 2 QR, 3 PIN, 4 universal PIN. result:
 * 1 ok, 2 plate not registered, 3..5 errors of the exit time.
 */
public class CustomsStatusBorderEnteranceRegister {

    public String plate;
    public long timestamp;
    /**
     * Has no operator code 5, unlike barrier2AccessMethod of the vehicle.
     */
    public int accessType;
    public long absoluteNumber;
    public long relativeNumber;
    /** Identifier of the parking the vehicle came from. */
    public String parking;
    public boolean priority;
    public boolean manual;
    /**
     * Codes 1..5 match accessErrorCode in CustomsHistoricalDetectionAccess.
     */
    public int result;

    public CustomsStatusBorderEnteranceRegister() {
    }
}
