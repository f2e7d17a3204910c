package art.library.model.devices.cctv.camera.information;

/**
 * A named camera position.
 */
public class CameraInformationPreset {

    /**
     * Named position used by a sequence step.
     */
    public String name;
    public double x;
    public double y;
    public double z;

    public CameraInformationPreset() {
    }
}
