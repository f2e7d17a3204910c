package art.library.model.devices.traveltime.section.information;

/**
 * A service level of a section: its number, name, the percentage over the base travel time where
 * it starts, and its colour (packed RGB).
 */
public class SectionInformationServiceLevel {

    public int level;
    public String levelName;
    public double percentage;
    /**
     * Packed RGB. For example, 0xFF0000 is red.
     */
    public int color;

    public SectionInformationServiceLevel() {
    }
}
