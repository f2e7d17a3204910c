package art.library.model.devices.rzeszow.customs.status.ttl;

/**
 * Time to leave of a plate's ticket: when the ticket was given, the time it gave, and the time
 * the vehicle really could leave.
 */
public class CustomsStatusTimeToLeavePlate {

    public String plate;
    public long ticketTimestamp;
    public long ticketTimeToLeave;
    /**
     * Compare with ticketTimeToLeave to see how far the given time was off.
     */
    public long realTimeToLeave;
    public boolean priority;
    public boolean manual;

    public CustomsStatusTimeToLeavePlate() {
    }
}
