package art.library.model.devices.rzeszow.customs.information.area;

/**
 * An LPR camera watching the queue of a customs area.
 */
public class CustomsInformationAreaQueue {

    /** Identifier of the camera. */
    public String identifier;

    /**
     * The identifier starts null.
     */
    public CustomsInformationAreaQueue() {
    }
}
