package art.library.model.devices.traveltime.section.information;

/**
 * A node (end or intermediate point) of a travel-time section.
 */
public class SectionInformationNode {

    public String identifier;
    public String name;
    public String description;
    public double latitude;
    public double longitude;
    public String road;
    /**
     * Road position as a whole kilometre plus metres. For example, 12 and 350 mark kilometre point
     * 12.350.
     */
    public int roadKilometer;
    public int roadMeters;

    public SectionInformationNode() {
    }
}
