package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoEncoderH264 {

    /**
     * Indexed by profile; keep in step with its codes.
     */
    private static final String[] PROFILES = {"Baseline", "Main", "Extended", "High"};

    public int govLength;
    /** 0 Baseline, 1 Main, 2 Extended, 3 High. */
    public int profile;

    public CameraConfigurationVideoEncoderH264() {
    }

    /**
     * Name of the H264 profile; empty when unknown.
     */
    public String getProfileMessage() {
        // e.g. 3 gives "High"; 4 or -1 gives "".
        return (profile >= 0 && profile < PROFILES.length) ? PROFILES[profile] : "";
    }
}
