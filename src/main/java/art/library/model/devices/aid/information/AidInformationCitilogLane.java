package art.library.model.devices.aid.information;

/**
 * A lane watched by a Citilog detector.
 */
public class AidInformationCitilogLane {

    public String name;
    /**
     * Number identifying the lane within this detector.
     */
    public int number;

    public AidInformationCitilogLane() {
    }
}
