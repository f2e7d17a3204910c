package art.library.model.devices.parking.status;

/**
 * A vehicle registered in a parking (or customs area). type: 1 parking, 2 allowed, 3 transit,
 * 4 border, 5 terminal. barrier2AccessMethod: 1 ANPR, 2 QR, 3 PIN, 4 universal PIN, 5 operator.
 * Timestamps in milliseconds, 0 when not happened yet.
 */
public class ParkingStatusVehicle {

    public String plate;
    public int type;
    /** Metres. */
    public float length;
    /** Identifier of the parking. */
    public String parking;
    public boolean priority;
    /** True when an operator registered it. */
    public boolean manual;
    public long timestamp;
    public long ticketTimestamp;
    /** Time the vehicle has to leave by, and the time it actually may leave. */
    public long timeToLeave;
    public long timeToLeaveReal;
    public long exitTimestamp;
    /**
     * False by default, so it also reads false before the vehicle exits.
     */
    public boolean exitOnTime;
    public long barrier1Timestamp;
    public long barrier2Timestamp;
    /**
     * Same codes as accessType in CustomsStatusBorderEnteranceRegister, plus 5 for operator.
     */
    public int barrier2AccessMethod;
    /**
     * Time of the last change to this record.
     */
    public long lastTimestampChange;
    /** When the vehicle was removed, 0 while it is still in. */
    public long removeTimestamp;

    public ParkingStatusVehicle() {
    }
}
