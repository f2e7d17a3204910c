package art.library.model.devices.cctv.camera.status;

/**
 * Where a camera points.
 */
public class CameraStatusPosition {

    /**
     * Values as the camera reports them; zero on a new instance.
     */
    public double pan;
    public double tilt;
    public double zoom;

    public CameraStatusPosition() {
    }
}
