package art.library.model.devices.colors.area.configuration;

/**
 * A movement (turn) of an access, served by a traffic group.
 */
public class AreaConfigurationMovement {

    public int number;
    public String name;
    public String description;
    /**
     * Traffic group number, the value getMovementsGroup filters on.
     */
    public int group;
    /** Name of the measurement point that counts this movement. */
    public String measurementPoint;
    public int trafficPercentage;
    public int saturationIntensity;
    public int lanesNumber;

    public AreaConfigurationMovement() {
    }

    /**
     * The other fields keep Java defaults: 0 and null.
     */
    public AreaConfigurationMovement(int number) {
        this.number = number;
    }
}
