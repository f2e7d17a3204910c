package art.library.model.devices.ticketmachine.information;

/**
 * Connection to the printer of a ticket machine.
 */
public class TicketMachineInformationPrinter {

    public String name;
    public String address;
    /**
     * Port at address. The timeout and polling below are both in milliseconds.
     */
    public int port;
    /** Milliseconds. */
    public int timeout;
    /** Polling period in milliseconds. */
    public int polling;

    public TicketMachineInformationPrinter() {
    }
}
