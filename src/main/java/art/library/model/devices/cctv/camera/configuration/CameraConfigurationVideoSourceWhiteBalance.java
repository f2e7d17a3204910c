package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoSourceWhiteBalance {

    /** 0 auto, 1 manual. */
    public int mode;
    public int crGain;
    public int cbGain;

    public CameraConfigurationVideoSourceWhiteBalance() {
    }

    /**
     * Any mode other than 0 or 1 gives an empty string.
     */
    public String getWhiteBalanceModeMessage() {
        return (mode == 0) ? "Auto" : (mode == 1) ? "Manual" : "";
    }
}
