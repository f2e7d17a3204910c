package art.library.model.devices.rzeszow.customs.information;

/**
 * A ticket given to a vehicle in a customs terminal: its numbers (absolute and within the day),
 * and the time it has to leave by.
 */
public class CustomsTicketInformationTicket {

    public String plate;
    public int absoluteNumber;
    /**
     * Repeats across days; absoluteNumber tells tickets apart.
     */
    public int relativeNumber;
    public boolean priority;
    public long timestamp;
    public long timeToLeave;

    public CustomsTicketInformationTicket() {
    }
}
