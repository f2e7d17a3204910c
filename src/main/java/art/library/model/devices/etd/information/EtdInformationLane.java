package art.library.model.devices.etd.information;

/**
 * A lane watched by a traffic detector. Its position is where it is drawn on the lanes map.
 */
public class EtdInformationLane {

    public int number;
    public String description;
    public String direction;
    /** Number of the lane of the opposite direction, 0 when none. */
    public int oppositeLane;
    public double latitude;
    public double longitude;

    public EtdInformationLane() {
    }

    @Override
    public String toString() {
        // A null or empty description shows the number instead, for example "3", so a list never
        // shows a blank entry.
        return (description != null && !description.isEmpty()) ? description : String.valueOf(number);
    }
}
