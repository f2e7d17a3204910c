package art.library.model.devices.colors.area.configuration;

/**
 * A traffic group within a phase of a sequence. Type: 0 unknown, 1 input, 2 middle, 3 output,
 * 4 pedestrian.
 */
public class AreaConfigurationGroup {

    public int number;
    /**
     * Type code from 0 to 4, as listed above. Nothing here enforces the range.
     */
    public int type;
    public int percentageAssigned;
    public int entryTransitionTime;
    public int entryGreenDelay;
    public int entryGreenExtension;
    public int exitGreenExtension;
    public boolean usedForLostTimeCalculation;
    public boolean usedForSplitCycleCalculation;

    public AreaConfigurationGroup() {
    }
}
