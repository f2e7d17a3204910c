package art.library.model.devices.cctv.camera.configuration;

/**
 * Image settings of a video source of the camera (ONVIF imaging).
 */
public class CameraConfigurationVideoSource {

    /**
     * Indexed by irCutFilter, so its order must stay On, Off, Auto.
     */
    private static final String[] IR_CUT_FILTER = {"On", "Off", "Auto"};

    public String token;
    public CameraConfigurationResolution resolution;
    public float frameRate;
    public float brightness;
    public float colorSaturation;
    public float constrast;
    public float sharpness;
    /** 0 on, 1 off, 2 auto. */
    public int irCutFilter;
    /**
     * These sub-settings are null until set.
     */
    public CameraConfigurationVideoSourceExposure exposure;
    public CameraConfigurationVideoSourceFocus focus;
    public CameraConfigurationVideoSourceWhiteBalance whiteBalance;
    public CameraConfigurationVideoSourceWideDynamicRange wideDynamicRange;

    public CameraConfigurationVideoSource() {
    }

    /**
     * Mode of the infrared cut filter; empty when unknown.
     */
    public String getIrCutFilterMessage() {
        // Out of range codes give ""; e.g. 2 gives "Auto".
        return (irCutFilter >= 0 && irCutFilter < IR_CUT_FILTER.length) ? IR_CUT_FILTER[irCutFilter] : "";
    }
}
