package art.library.model.devices.cctv.camera.information;

/**
 * Pan, tilt and zoom control of a camera.
 */
public class CameraInformationPtz {

    /**
     * Protocol, address and port of the control; zero or null until set.
     */
    public String protocol;
    public int address;
    public int port;
    public String serialSettings;
    public int panSpeed;

    public CameraInformationPtz() {
    }
}
