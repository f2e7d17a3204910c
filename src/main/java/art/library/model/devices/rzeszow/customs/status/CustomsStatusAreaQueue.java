package art.library.model.devices.rzeszow.customs.status;

/**
 * An LPR camera watching the queue of an area, with the time of its last detection.
 */
public class CustomsStatusAreaQueue {

    /** Identifier of the camera. */
    public String lpr;
    /**
     * 0 on a new instance, before any detection.
     */
    public long lastDetection;

    public CustomsStatusAreaQueue() {
    }
}
