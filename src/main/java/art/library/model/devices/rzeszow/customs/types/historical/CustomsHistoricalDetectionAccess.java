package art.library.model.devices.rzeszow.customs.types.historical;

/**
 * An access to the border. type: 0 unknown, 1 ANPR, 2 QR code, 3 PIN, 4 universal PIN, 5 manual
 * opening, 6 error. accessErrorCode: 0 unknown, 1 ok, 2 plate not registered, 3 left the parking
 * early, 4 late, 5 too long between the parking exit and the barrier.
 */
public class CustomsHistoricalDetectionAccess {

    /**
     * Codes differ from accessType elsewhere: here 0 is unknown, 5 manual opening, 6 error.
     */
    public int type;
    public int accessErrorCode;

    public CustomsHistoricalDetectionAccess() {
    }
}
