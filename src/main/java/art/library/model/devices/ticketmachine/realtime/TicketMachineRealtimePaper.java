package art.library.model.devices.ticketmachine.realtime;

/**
 * Paper roll of a ticket machine. Lengths in millimetres.
 */
public class TicketMachineRealtimePaper {

    /** When the roll was changed. */
    public long timestampLastChange;
    public double totalLength;
    public double printedLength;
    public double ticketLength;
    /** Tickets the roll holds and tickets printed from it. */
    public int totalTickets;
    public int printedTickets;

    public TicketMachineRealtimePaper() {
    }

    /**
     * Millimetres of paper left, never negative. For example, a total of 5000 and 5200 printed
     * give 0, not -200.
     */
    public double getPaperAvailableLength() {
        return Math.max(0, totalLength - printedLength);
    }

    /**
     * Tickets left, never negative. For example, a total of 500 and 480 printed give 20.
     */
    public int getAvailableTickets() {
        return Math.max(0, totalTickets - printedTickets);
    }
}
