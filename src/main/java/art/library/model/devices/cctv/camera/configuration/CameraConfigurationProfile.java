package art.library.model.devices.cctv.camera.configuration;

/**
 * A media profile of the camera (ONVIF): a stream with its encoder.
 */
public class CameraConfigurationProfile {

    public String name;
    public String token;
    public String rtspUnicastURL;
    public String rtspMulticastURL;
    public String snapshotURL;
    /**
     * Encoder settings, and the ranges its values may take.
     */
    public CameraConfigurationVideoEncoder videoEncoder;
    public CameraConfigurationVideoEncoderOptions videoEncoderOptions;

    public CameraConfigurationProfile() {
    }
}
