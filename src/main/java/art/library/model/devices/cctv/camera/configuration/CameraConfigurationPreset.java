package art.library.model.devices.cctv.camera.configuration;

/**
 * A position stored in the camera.
 */
public class CameraConfigurationPreset {

    public String identifier;
    /**
     * CameraCommands.preset selects a preset by this name.
     */
    public String name;
    /** Pan, tilt and zoom. */
    public double x;
    public double y;
    public double z;

    public CameraConfigurationPreset() {
    }
}
