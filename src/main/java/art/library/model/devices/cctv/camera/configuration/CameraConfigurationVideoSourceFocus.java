package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoSourceFocus {

    /** 0 auto, 1 manual. */
    public int mode;
    public int speed;
    public float nearLimit;
    public int farLimit;

    public CameraConfigurationVideoSourceFocus() {
    }

    /**
     * Any mode other than 0 or 1 gives an empty string.
     */
    public String getFocusModeMessage() {
        return (mode == 0) ? "Auto" : (mode == 1) ? "Manual" : "";
    }
}
