package art.library.model.devices.cctv.camera.information;

/**
 * A picture on screen.
 */
public class CameraInformationOSDPicture {

    public String fileName;
    public double x;
    public double y;
    /** LEFT, CENTER, RIGHT / TOP, CENTER, BOTTOM. */
    public String horizontalAlingment;
    /**
     * Takes the second set of values above: TOP, CENTER or BOTTOM.
     */
    public String verticalAlingment;
    /** Percentage, 0 transparent to 100 opaque. */
    public int opacity;

    public CameraInformationOSDPicture() {
    }
}
