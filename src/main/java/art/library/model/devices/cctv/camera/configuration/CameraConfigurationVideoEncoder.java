package art.library.model.devices.cctv.camera.configuration;

/**
 * Encoder of a media profile.
 */
public class CameraConfigurationVideoEncoder {

    /**
     * Indexed by encoding, so the order must stay in step with the codes 0, 1 and 2.
     */
    private static final String[] ENCODINGS = {"JPEG", "MPEG4", "H264"};

    public String name;
    public String token;
    public int useCount;
    /** 0 JPEG, 1 MPEG4, 2 H264. */
    public int encoding;
    public CameraConfigurationResolution resolution;
    public float quality;
    public int frameRate;
    public int bitRate;
    public int encodingInterval;
    public CameraConfigurationVideoEncoderH264 h264;
    public CameraConfigurationVideoEncoderMulticast multicast;
    /** Duration, e.g. "PT60S". */
    public String sessionTimeout;

    public CameraConfigurationVideoEncoder() {
    }

    /**
     * Name of the encoding; empty when unknown.
     */
    public String getEncodingMessage() {
        // Negative or too large codes give an empty string, never an exception; e.g. 2 gives
        // "H264", 3 gives "".
        return (encoding >= 0 && encoding < ENCODINGS.length) ? ENCODINGS[encoding] : "";
    }
}
