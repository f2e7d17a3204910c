package art.library.model.devices.colors.area.configuration;

/**
 * The strategy (by number) of a calendar day, given by the timestamp of its midnight.
 */
public class AreaConfigurationCalendarStrategy {

    /**
     * Strategy number, matched against AreaConfigurationStrategy.number by getStrategy.
     */
    public int strategy;
    public long timestamp;

    public AreaConfigurationCalendarStrategy() {
    }
}
