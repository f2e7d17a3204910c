package art.library.model.devices.ticketmachine.status;

/**
 * A ticket asked for at a ticket machine. type: 0 unknown, 1 parking first time, 2 parking next
 * time, 3 the other parking, 4 already allowed. result: 0 unknown, 1 ok, 2 plate not registered.
 */
public class TicketMachineStatusRegister {

    /**
     * The class comment lists the type and result values. In both, 0 means unknown.
     */
    public int type;
    public String plate;
    public long timestamp;
    /** Time the vehicle has to leave by, printed on the ticket. */
    public long ticketTimeToLeave;
    /** Identifier of the parking. */
    public String parking;
    public boolean priority;
    public boolean manual;
    public int result;

    public TicketMachineStatusRegister() {
    }
}
