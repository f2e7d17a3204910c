package art.library.model.devices.cctv.camera.information;

/**
 * What the camera can do with pan, tilt and zoom.
 */
public class CameraInformationPtzFeatures {

    /** True when the camera can be moved. */
    public boolean movement;

    /**
     * False on a new instance, so a camera counts as fixed until set.
     */
    public CameraInformationPtzFeatures() {
    }
}
