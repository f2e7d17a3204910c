package art.library.model.devices.rzeszow.customs.commands;

/**
 * A vehicle registered by an operator in an area of a customs terminal (identifier is the area's
 * name), by plate or by ticket number. In parking areas the vehicle type, priority and whether to
 * print a ticket go with the plate.
 */
public class CustomsCommandsVehicleManualRegistration {

    public String identifier;
    public String plate;
    public String ticketNumber;
    /**
     * Text values, like priority and print; they go with the plate in parking areas.
     */
    public String vehicleType;
    public String priority;
    public String print;

    public CustomsCommandsVehicleManualRegistration() {
    }
}
