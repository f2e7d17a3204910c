package art.library.model.devices.cctv.transcoding;

/**
 * Picture drawn by the transcoder over its outputs.
 */
public class VideoTranscoderInformationLogo {

    /**
     * The picture file. It is placed by x, y and position together.
     */
    public String file;
    public int x;
    public int y;
    /** E.g. "top_right". */
    public String position;
    /** 0 transparent to 1 opaque. */
    public float opacity;

    public VideoTranscoderInformationLogo() {
    }
}
