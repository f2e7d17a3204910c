package art.library.model.devices.ticketmachine;

import art.library.model.devices.DeviceConfiguration;
import art.library.model.devices.ticketmachine.configuration.TicketMachineConfigurationPrinter;

/**
 * Settings of a ticket machine: its printer driver, the path of its files and its port.
 */
public class TicketMachineConfiguration extends DeviceConfiguration {

    /**
     * Printer driver settings. The network connection to the printer is in
     * TicketMachineInformation.printer.
     */
    public TicketMachineConfigurationPrinter printer;
    public String path;
    public String portaName;

    public TicketMachineConfiguration() {
    }
}
