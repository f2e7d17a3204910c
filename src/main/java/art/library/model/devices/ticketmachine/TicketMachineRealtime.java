package art.library.model.devices.ticketmachine;

import art.library.model.devices.DeviceRealtime;
import art.library.model.devices.ticketmachine.realtime.TicketMachineRealtimePaper;

/**
 * Fast-changing data of a ticket machine: its paper.
 */
public class TicketMachineRealtime extends DeviceRealtime {

    /**
     * Roll state. It is null on a new object.
     */
    public TicketMachineRealtimePaper paper;

    public TicketMachineRealtime() {
    }
}
