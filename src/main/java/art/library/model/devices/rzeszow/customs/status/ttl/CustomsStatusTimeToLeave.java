package art.library.model.devices.rzeszow.customs.status.ttl;

/**
 * Times to leave in force (minutes) for vehicles with and without priority, as calculated and as
 * forced by an operator, and whether the signs show them.
 */
public class CustomsStatusTimeToLeave {

    /**
     * Status counterparts of the enabledBorder and enabledParking commands.
     */
    public boolean enabledBorder;
    public boolean enabledParking;
    public double timeToLeaveBorderPriority;
    public double timeToLeaveParkingPriority;
    public double timeToLeaveBorderNoPriority;
    public double timeToLeaveParkingNoPriority;
    /**
     * Kept apart from the calculated values, so both can be read side by side.
     */
    public double forcedTimeToLeaveBorderPriority;
    public double forcedTimeToLeaveParkingPriority;
    public double forcedTimeToLeaveBorderNoPriority;
    public double forcedTimeToLeaveParkingNoPriority;

    public CustomsStatusTimeToLeave() {
    }
}
