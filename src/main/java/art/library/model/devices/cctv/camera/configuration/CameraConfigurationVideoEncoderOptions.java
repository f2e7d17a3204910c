package art.library.model.devices.cctv.camera.configuration;

/**
 * Ranges the encoder accepts.
 */
public class CameraConfigurationVideoEncoderOptions {

    /**
     * Bounds of the encoder's quality; h264 is null until set.
     */
    public float qualityMin;
    public float qualityMax;
    public CameraConfigurationVideoEncoderOptionsH264 h264;

    public CameraConfigurationVideoEncoderOptions() {
    }
}
