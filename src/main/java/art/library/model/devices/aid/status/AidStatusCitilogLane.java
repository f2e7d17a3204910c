package art.library.model.devices.aid.status;

/**
 * State of a lane of a Citilog detector: its detection status and its traffic direction.
 */
public class AidStatusCitilogLane {

    /**
     * Which lane of the detector this state describes.
     */
    public int number;
    public int status;
    public int direction;

    public AidStatusCitilogLane() {
    }
}
