package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoSourceWideDynamicRange {

    /** 0 off, 1 on. */
    public int mode;
    public int level;

    public CameraConfigurationVideoSourceWideDynamicRange() {
    }

    /**
     * 0 gives "Off", 1 "On"; any other mode gives an empty string.
     */
    public String getWhiteWideDynamicRangeModeMessage() {
        return (mode == 0) ? "Off" : (mode == 1) ? "On" : "";
    }
}
