package art.library.model.devices.colors.area.configuration;

/**
 * A split of a structure: the share of the cycle (percentage) given to each of its phases, valid
 * from a minimum cycle time.
 */
public class AreaConfigurationSplit {

    public int number;
    public int minimumCycleForValidSplit;
    /**
     * One percentage per phase; starts as an empty array rather than null.
     */
    public float[] phasesTimesPercentage = new float[0];

    public AreaConfigurationSplit() {
    }
}
