package art.library.model.devices.ticketmachine;

import art.library.model.devices.DeviceInformation;
import art.library.model.devices.ticketmachine.information.TicketMachineInformationPrinter;

/**
 * Static data of a ticket machine: its hardware and its printer.
 */
public class TicketMachineInformation extends DeviceInformation {

    public String manufacturer;
    public String model;
    public String firmwareVersion;
    public String serialNumber;
    /**
     * Network connection to the printer. Its driver settings are in
     * TicketMachineConfiguration.printer.
     */
    public TicketMachineInformationPrinter printer;

    public TicketMachineInformation() {
    }
}
