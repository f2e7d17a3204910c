package art.library.model.devices.cctv.camera.configuration;

public class CameraConfigurationVideoEncoderOptionsH264 {

    /**
     * Each Min and Max pair bounds the setting of the same name; both arrays stay null until set.
     */
    public int framerateMin;
    public int framerateMax;
    public int bitrateMin;
    public int bitrateMax;
    public int encodingIntervalMin;
    public int encodingIntervalMax;
    public int govLengthMin;
    public int govLengthMax;
    /** Names of the H264 profiles supported. */
    public String[] profiles;
    /** Resolutions supported, as "width x height". */
    public String[] resolutions;

    public CameraConfigurationVideoEncoderOptionsH264() {
    }
}
