package art.library.model.devices.ticketmachine.configuration;

/**
 * Driver settings of the printer of a ticket machine.
 */
public class TicketMachineConfigurationPrinter {

    public String name;
    public String driverName;
    public String printerPaperNames;
    /** Dots per inch. */
    public int verticalResolution;
    /**
     * Dots per inch, like the vertical resolution.
     */
    public int horizontalResolution;

    public TicketMachineConfigurationPrinter() {
    }
}
