package art.library.model.devices.cctv.transcoding;

/**
 * A camera taken by a transcoder.
 */
public class VideoTranscoderInformationSource {

    /** Identifier of the camera. */
    public String identifier;
    /** Text shown over the camera's video. */
    public String marquee;
    /** Media locator the transcoder reads. */
    public String mrl;

    /**
     * All fields start null. isCameraAlwaysShared skips sources with a null identifier.
     */
    public VideoTranscoderInformationSource() {
    }
}
